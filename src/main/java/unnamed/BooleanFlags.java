/*
 * Declares two boolean queries for implementers to answer: active and enabled.
 */
package unnamed;

public interface BooleanFlags {
    boolean isActive();
    boolean isEnabled();
}
