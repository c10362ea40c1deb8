/*
 * Marks content sources as a kind of Annotated, adding no members.
 */
package unnamed

internal interface ContentSource : Annotated
