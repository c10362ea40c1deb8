/*
 * Supplies IndexedListIterator with the list's size and the given index, and reads each element
 * directly from the wrapped ImmutableList.
 */
package unnamed;

public final class SubsetList extends IndexedListIterator {
    public final ImmutableList list;

    public SubsetList(ImmutableList list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public final Object elementAt(int index) {
        return this.list.get(index);
    }
}
