package unnamed;

/**
 * A function that takes one input, returns a result and may throw an exception
 * during execution.
 */
public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {

    /**
     * Applies this function to the given input.
     * 
     * @return The result of the function.
     *
     * @throws TException An exception occured during execution.
     */
    TResult apply(TInput input) throws TException;
}
