/*
 * Extends ResponseBase and Annotated, requiring implementers to also provide a label.
 */
package unnamed

interface Labeled2<T> : ResponseBase, Annotated {

    val label: String
}
