/*
 * Read-only list view over every second slot of a shared array, starting at offset.
 */
package unnamed;

public final class ImmutableInterleavedList extends BaseImmutableList {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int size;

    public ImmutableInterleavedList(Object[] array, int offset, int size) {
        this.elements = array;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        Preconditions6.checkElementIndex(index, this.size, "index");
        // Index i reads slot 2i+offset, so with offset 1, index 2 reads slot 5. getClass then
        // throws on a null slot.
        Object element = this.elements[index + index + this.offset];
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
