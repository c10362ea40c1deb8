/*
 * Immutable holder for one LongPair, built through Builder; EMPTY is the instance built with no
 * value set, so its getValue returns null.
 */
package unnamed;

public final class AnnotatedValue {
    public static final AnnotatedValue EMPTY = builder().build();
    public final LongPair value;

    public AnnotatedValue(LongPair longPair) {
        this.value = longPair;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The ProtoField annotation marks this getter as the field with tag 1.
     */
    @ProtoField(tag = 1)
    public LongPair getValue() {
        return this.value;
    }

    public static final class Builder {
        public LongPair value = null;

        public AnnotatedValue build() {
            return new AnnotatedValue(this.value);
        }

        public Builder setValue(LongPair longPair) {
            this.value = longPair;
            return this;
        }
    }
}
