/*
 * Read-only list backed by the first size slots of an array, with one shared empty instance in
 * EMPTY.
 */
package unnamed;

public final class ImmutableObjectList extends BaseImmutableList {
    public static final BaseImmutableList EMPTY = new ImmutableObjectList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public ImmutableObjectList(Object[] array, int size) {
        this.elements = array;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        Preconditions6.checkElementIndex(index, this.size, "index");
        Object element = this.elements[index];
        // Calling getClass throws NullPointerException if the slot holds null.
        element.getClass();
        return element;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        System.arraycopy(this.elements, 0, array, 0, this.size);
        return this.size;
    }

    @Override
    public final Object[] internalArray() {
        // Returns the backing array itself; the valid range runs from 0 up to size, as the two
        // bounds methods below report.
        return this.elements;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }
}
