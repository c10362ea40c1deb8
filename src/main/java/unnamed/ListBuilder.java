/*
 * Collects objects and turns them into an immutable list; add returns the builder for chaining.
 */
package unnamed;

public final class ListBuilder extends BaseBuilder {
    public ListBuilder() {
        super(4);
    }

    public final ListBuilder add(Object obj) {
        super.addElement(obj);
        return this;
    }

    public final AbstractImmutableList build() {
        this.built = true;
        return AbstractImmutableList.fromArray(this.contents, this.size);
    }
}
