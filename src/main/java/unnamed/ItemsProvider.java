/*
 * Supplies a non-null set of Item values through getItems.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

public interface ItemsProvider {
  @NonNull
  Set<Item> getItems();

}
