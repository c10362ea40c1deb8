/*
 * Creates IndexedItem objects that share one IndexedSource, pairing that source with each
 * requested index.
 */
package unnamed;

public final class ItemFactory extends AbstractIndexer
{
    public final IndexedSource capacity;
    
    public ItemFactory(final IndexedSource capacity) {
        super(capacity, null);
        this.capacity = capacity;
    }
    
    @Override
    public final Object createItem(final int n) {
        return new IndexedItem(this.capacity, n);
    }
}
