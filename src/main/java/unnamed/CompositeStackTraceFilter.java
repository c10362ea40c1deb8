/*
 * Shortens a stack trace to at most maxDepth frames. Traces already short enough pass through
 * unchanged; otherwise the filters are tried in order, and a trimmer built from the same maxDepth
 * cuts whatever is still too long.
 */
package unnamed;

public class CompositeStackTraceFilter implements StackTraceTransformer {
    public final int maxDepth;
    public final StackTraceTransformer[] filters;
    public final StackTraceTrimmer trimmer;

    public CompositeStackTraceFilter(int maxDepth, StackTraceTransformer... filters) {
        this.maxDepth = maxDepth;
        this.filters = filters;
        this.trimmer = new StackTraceTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] transform(StackTraceElement[] source) {
        StackTraceElement[] result = source;
        if (result.length <= this.maxDepth) {
            return result;
        } else {
            // Each filter gets the original trace until one result fits within maxDepth.
            StackTraceTransformer[] filters = this.filters;
            int count = filters.length;

            for(int i = 0; i < count; ++i) {
                StackTraceTransformer filter = filters[i];
                if (result.length <= this.maxDepth) {
                    break;
                }

                // Filters do not chain, since each one sees source. For example, with maxDepth 10
                // and filter outputs of 15 then 8 frames, the 8-frame result is returned.
                result = filter.transform(source);
            }

            // Reached with no filters at all, or when even the last filter's result is too long.
            if (result.length > this.maxDepth) {
                result = this.trimmer.transform(result);
            }

            return result;
        }
    }
}
