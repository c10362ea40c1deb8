package unnamed;

/**
 * Single-method contract that reports whether something is enabled.
 */
public interface FlagSupplier {

    boolean isEnabled();
}
