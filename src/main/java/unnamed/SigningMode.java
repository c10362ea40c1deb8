/*
 * Enumerates the three signing modes a caller can choose from.
 */
package unnamed;

public enum SigningMode {
    DEFAULT,
    SIGNED,
    FIXED
}
