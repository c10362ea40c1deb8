/*
 * Abstract item holder. Its of factory wraps a list in ItemListImpl, while builder returns a
 * Config already built from ItemListConfigurator.CONFIG with enabled set to true.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class ItemList {
    @NonNull
    public abstract List<Item> getItems();

    /**
     * Creates a list from the given items
     */
    @NonNull
    public static ItemList of(@NonNull List<Item> items) {
        return new ItemListImpl(items);
    }

    @NonNull
    public static Config builder() {
        return new ConfigBuilder()
                .configureWith(ItemListConfigurator.CONFIG)
                .setEnabled(true)
                .build();
    }
}
