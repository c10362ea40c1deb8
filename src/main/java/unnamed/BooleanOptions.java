/*
 * Declares two boolean queries about an option: whether it is enabled and whether it is set.
 */
package unnamed;

public interface BooleanOptions {
    boolean isEnabledOption();
    boolean isSetOption();
}
