/*
 * A serializable map entry with a fixed key and value. setValue always throws
 * UnsupportedOperationException. The constructor does not check for nulls.
 */
package unnamed;

import java.io.Serializable;

public class KeyValueEntry<K, V> extends AbstractMapEntry<K, V> implements Serializable {
  public final K key;
  public final V value;
  /**
   * Keep this fixed so serialized entries stay readable.
   */
  private static final long serialVersionUID = 0L;

  public KeyValueEntry(K key, V value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public final K getKey() {
    return this.key;
  }

  @Override
  public final V getValue() {
    return this.value;
  }

  @Override
  public final V setValue(V v) {
    throw new UnsupportedOperationException();
  }
}
