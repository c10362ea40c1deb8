/*
 * Holds one stored value set through a chained setter; build hands the builder to the ValueHolder5
 * constructor.
 */
package unnamed;

public final class ValueHolder5Builder {
    public StoredValue value;

    public static StoredValue getValue(ValueHolder5Builder holder5Builder) {
        return holder5Builder.value;
    }

    public final ValueHolder5 build() {
        return new ValueHolder5(this, null);
    }

    public final ValueHolder5Builder setValue(StoredValue value) {
        this.value = value;
        return this;
    }
}
