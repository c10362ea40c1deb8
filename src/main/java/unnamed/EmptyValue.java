/*
 * Element with no content whose instances all equal each other, so hashCode uses only the class to
 * stay consistent.
 */
package unnamed;

public final class EmptyValue extends Element {
  public static final EmptyValue INSTANCE = new EmptyValue();
  
  @Deprecated
  public EmptyValue() {}
  
  @Override
  public boolean equals(Object other) {
    return (this == other || other instanceof EmptyValue);
  }
  
  @Override
  public int hashCode() {
    return EmptyValue.class.hashCode();
  }
}
