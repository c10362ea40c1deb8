/*
 * Abstract base for putting an object into a field at a raw offset, and for clearing a field at an
 * offset. Two shared instances are reachable through static getters.
 */
package unnamed;

/**
 * Indicates the strategy for writing/reading fields.
 */
public abstract class FieldStrategy {
  public static final FieldStrategy UNSAFE_STRATEGY = new UnsafeFieldStrategy(null);
  public static final FieldStrategy SAFE_STRATEGY = new SafeFieldStrategy(null);

  /**
   * The marker argument is not stored, and both shared instances pass null.
   */
  public FieldStrategy(AccessMarker marker) {}

  public static FieldStrategy getUnsafeStrategy() {
    return UNSAFE_STRATEGY;
  }

  public static FieldStrategy getSafeStrategy() {
    return SAFE_STRATEGY;
  }

  public abstract void putObject(Object object, Object field, long offset);

  public abstract void clearField(Object object, long offset);
}
