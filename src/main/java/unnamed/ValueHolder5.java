/*
 * Stores the value taken from a ValueHolder5Builder when the holder is constructed and returns it
 * from getValue.
 */
package unnamed;

import androidx.annotation.Nullable;

/** Holds the value taken from a builder. */
   public final class ValueHolder5 {

    public final StoredValue value;

    public ValueHolder5(
        ValueHolder5Builder builder, BuilderTag tag) {
      this.value = ValueHolder5Builder.getValue(builder);
    }

    /**
     * The result may be null.
     */
    @Nullable
    @IntTag(value = 1)
    public final StoredValue getValue()  {
      return value;
    }
  }
