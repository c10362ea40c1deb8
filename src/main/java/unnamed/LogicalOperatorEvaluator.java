/*
 * Evaluates the AND, NOT and OR functions it registers, dispatching on the ordinal that
 * RequestValidator.lookup gives for the function name.
 */
package unnamed;

import java.util.List;

public final class LogicalOperatorEvaluator extends BaseFunction {
    public LogicalOperatorEvaluator() {
        super.functions.add(FunctionName.AND);
        super.functions.add(FunctionName.NOT);
        super.functions.add(FunctionName.OR);
    }

    @Override
    public final CompletionValue callFunction(String tf, CommandContext context, List list) {
        switch (RequestValidator.lookup(tf).ordinal()) {
            case 1:
                RequestValidator.checkArgumentCount(FunctionName.AND.name(), 2, list);
                CompletionValue operand = context.evaluate((CompletionValue) list.get(0));
                // Short-circuits: a false first operand is returned as is and the second is never
                // evaluated. Otherwise the evaluated second operand is the result, not a new
                // boolean.
                return (!operand.asBoolean()) ? operand : context.evaluate((CompletionValue) list.get(1));
            case 47:
                RequestValidator.checkArgumentCount(FunctionName.NOT.name(), 1, list);
                operand = context.evaluate((CompletionValue) list.get(0));
                // Unlike AND and OR, NOT always produces a fresh BooleanValue.
                return new BooleanValue(!operand.asBoolean());
            case 50:
                RequestValidator.checkArgumentCount(FunctionName.OR.name(), 2, list);
                operand = context.evaluate((CompletionValue) list.get(0));
                // Mirrors AND: OR(true, x) returns the first operand and never evaluates x.
                return (operand.asBoolean()) ? operand : context.evaluate((CompletionValue) list.get(1));
            default:
                return super.handleUnknown(tf);
        }
    }

}
