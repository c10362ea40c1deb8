/*
 * Joins SuccessListener for results of type T, ErrorCallback and Callback2 into one interface that
 * a single object can implement.
 */
package unnamed;

public interface CompletableTask<T> extends SuccessListener<T>, ErrorCallback, Callback2 {}
