/*
 * Runs a named function from the context: the name must be non-empty and known to the context, and
 * the stored value must be a script object, which is then called with the context and arguments.
 */
package unnamed;

import java.util.List;

public final class CommandFunctionRunner extends BaseFunction {
  @Override
  public final CompletionValue execute(
      String command, CommandContext ctx, List args) {
    if (command == null || command.isEmpty() || !ctx.hasFunction(command)) {
      throw new IllegalArgumentException(
          String.format("Command not found: %s", command)
      );
    }

    CompletionValue function = ctx.getFunction(command);

    if (function instanceof AbstractScriptObject) {
      return ((AbstractScriptObject) function).call(ctx, args);
    }

    throw new IllegalArgumentException(
        String.format("Function %s is not defined", command)
    );
  }
}
