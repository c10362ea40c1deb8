/*
 * Declares one method that maps a stack-trace element array to another.
 */
package unnamed;

public interface StackTraceTransformer {

  StackTraceElement[] transform(StackTraceElement[] elements);
}
