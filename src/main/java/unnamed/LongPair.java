/*
 * Immutable pair of long values, made directly or through a mutable Builder whose fields start at
 * zero, so DEFAULT is the pair (0, 0); the getters carry field tags 1 and 2.
 */
package unnamed;

public final class LongPair {

  public final long first;

  public final long second;

  public static final LongPair DEFAULT = new Builder().build();

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {

    public long first = 0L;

    public long second = 0L;

    public Builder setFirst(long first) {
      this.first = first;
      return this;
    }

    public Builder setSecond(long second) {
      this.second = second;
      return this;
    }

    public LongPair build() {
      return new LongPair(first, second);
    }
  }

  public LongPair(long first, long second) {
    this.first = first;
    this.second = second;
  }

  @FieldTag(tag = 1)
  public long getFirst() {
    return first;
  }

  @FieldTag(tag = 2)
  public long getSecond() {
    return second;
  }
}
