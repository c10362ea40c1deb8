/*
 * Evaluates function-call values by name. The constructor registers a fixed set of built-in
 * handlers into a name map, and dispatch looks up the call's name there, falling back to one
 * shared CommandFunctionRunner for names not in the map. Values that are not function calls come
 * back unchanged, but the context is validated in every case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FunctionCallDispatcher {
    public final Map handlersByName = new HashMap();
    public final CommandFunctionRunner fallbackHandler = new CommandFunctionRunner();

    /**
     * Order matters: if a later handler lists a name already registered, it replaces the earlier
     * handler for that name.
     */
    public FunctionCallDispatcher() {
        register(new BitwiseOperators());
        register(new BuiltinFunctionHandler2());
        register(new BuiltinFunctionHandler3());
        register(new LogicalOperatorEvaluator());
        register(new BuiltinFunctionHandler5());
        register(new BuiltinFunctionHandler6());
        register(new BuiltinFunctionHandler7());
    }

    public final CompletionValue dispatch(CommandContext context, CompletionValue value) {
        // Runs before the type check, so even values that are returned unchanged trigger
        // validation.
        RequestValidator.validate(context);
        if (value instanceof FunctionCall) {
            FunctionCall functionCall = (FunctionCall) value;
            ArrayList args = functionCall.getArgs();
            String name = functionCall.getName();

            BaseFunction handler;
            if (handlersByName.containsKey(name)) {
                handler = (BaseFunction) handlersByName.get(name);
            } else {
                handler = fallbackHandler;
            }

            // The name is passed along as well, so one handler registered under several names can
            // tell which one was called.
            CompletionValue result = handler.execute(name, context, args);
            return result;
        } else {
            return value;
        }
    }

    public final void register(BaseFunction function) {
        // A handler is stored once for each entry in its names list, keyed by the string form that
        // dispatch looks up.
        for (FunctionName functionName : (List<FunctionName>) function.names) {
            String key = functionName.getName().toString();
            handlersByName.put(key, function);
        }
    }
}
