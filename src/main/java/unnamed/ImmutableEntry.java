package unnamed;

import java.io.Serializable;

/**
 * An {@code Entry} holding a single key and value. This class does not
 * support {@code setValue()}. The {@link #getKey} and {@link #getValue} methods
 * return the key and value passed to the constructor, respectively.
 */
public final class ImmutableEntry extends BaseMapEntry implements Serializable {
  /**
   * Both fields are final and setValue always throws, so the entry never changes its pair. Either
   * field may be null.
   */
  public final Object key;
  public final Object value;

  public ImmutableEntry(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final Object getValue() {
    return value;
  }

  /** Throws {@link UnsupportedOperationException}. */
  @Override
  public final Object setValue(Object newValue) {
    throw new UnsupportedOperationException();
  }
}
