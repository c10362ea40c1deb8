package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Creates a new ArrayList with an initial capacity of 3 for each collection. */
public final class ArrayListSupplier extends ListSupplierBase {

  public ArrayListSupplier() {
    super(new BackingStore(12));
  }

  @Override
  public final Collection createCollection() {
    return new ArrayList<>(3);
  }

  public static ArrayListSupplier newInstance() {
    return new ArrayListSupplier();
  }

  
}
