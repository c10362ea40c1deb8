/*
 * A script object named "silent" whose call ignores its arguments and returns the object itself as
 * the completion value.
 */
package unnamed;

import java.util.List;

public final class SilentFunction extends AbstractScriptObject {
    public SilentFunction(ScriptRuntime runtime, String name) {
        super("silent");
    }

    @Override
    public final CompletionValue call(CommandContext ctx, List args) {
        return this;
    }
}
