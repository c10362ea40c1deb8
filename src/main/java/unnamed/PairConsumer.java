package unnamed;

import androidx.annotation.NonNull;

/**
 * Represents an operation that accepts two input arguments and returns no
 * result.
 *
 * @param <S> the type of the first argument to the operation
 * @param <T> the type of the second argument to the operation
 */
public interface PairConsumer<S, T> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param s the first input argument
     * @param t the second input argument
     */
    void accept(@NonNull S s, @NonNull T t);
}
