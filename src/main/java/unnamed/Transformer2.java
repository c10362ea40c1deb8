/*
 * Fixes the context type of ContextualTransformer to EncodingContext.
 */
package unnamed;

public interface Transformer2<T> extends ContextualTransformer<T, EncodingContext> {
}
