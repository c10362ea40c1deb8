/*
 * Names three force choices: none, square or rectangle.
 */
package unnamed;

public enum ForceMode {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE;
    ForceMode() {}
}
