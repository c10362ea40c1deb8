/*
 * Gives any Map.Entry subclass equality, hashing and text output built only from its getKey and
 * getValue, so it compares equal to any other Map.Entry with equal key and value.
 */
package unnamed;

import java.util.Map;

import javax.annotation.CheckForNull;

/**
 * Skeletal implementation of {@link Map.Entry}.
 */
public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
  @Override
  public abstract K getKey();

  @Override
  public abstract V getValue();

  @Override
  public boolean equals(@CheckForNull Object object) {
    if (object instanceof Map.Entry) {
      Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
      return Objects2.equal(this.getKey(), that.getKey())
          && Objects2.equal(this.getValue(), that.getValue());
    }
    return false;
  }

  @Override
  public int hashCode() {
    K k = getKey();
    V v = getValue();
    // A null key or value counts as 0; XORing the two follows the Map.Entry hash contract.
    return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
  }

  /**
   * Returns a string representation of the form <code>{key}={value}</code>.
   */
  @Override
  public String toString() {
    return getKey() + "=" + getValue();
  }
}
