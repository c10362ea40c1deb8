/*
 * Wraps a Callable as a script function that ignores its context and arguments, runs the Callable
 * and converts the result to a script value.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.Callable;

public final class AppMetadataFunction extends AbstractScriptObject {
    public final Callable callable;

    public AppMetadataFunction(String name, Callable callable) {
        super("internal.appMetadata");
        this.callable = callable;
    }

    @Override
    public final CompletionValue call(CommandContext executionContext, List list) {
        // Any exception from the Callable or the conversion yields NORMAL instead of propagating
        // to the script.
        try {
            Object result = callable.call();
            return ValueConversions.fromObject(result);
        } catch (Exception e) {
            return CompletionValue.NORMAL;
        }
    }
}
