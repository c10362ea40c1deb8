/*
 * Registry mapping a containing type and field number to extension info, with a shared empty
 * instance and a default instance loaded lazily on first request.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry2 {
  public static final ExtensionRegistry2 EMPTY = new ExtensionRegistry2(true);

  public final Map extensionsByNumber;

  public static volatile ExtensionRegistry2 defaultInstance;

  /**
   * Double-checked locking: the volatile field lets the unlocked first read see a fully built
   * instance, and the second read inside the lock stops concurrent callers from loading twice.
   */
  public static ExtensionRegistry2 getInstance() {
    ExtensionRegistry2 result = defaultInstance;
    if (result == null) {
      synchronized (ExtensionRegistry2.class) {
        result = defaultInstance;
        if (result == null) {
          defaultInstance = result = ExtensionRegistryLoader.load(ExtensionRegistry2.class);
        }
      }
    }

    return result;
  }

  public final ExtensionInfo
  findExtensionByNumber(ContainingType containingTypeDefaultInstance, int fieldNumber) {
    // The key combines the containing-type instance with the field number; a pair that was never
    // registered yields null.
    return (ExtensionInfo) extensionsByNumber.get(new IdentityIntKey(containingTypeDefaultInstance, fieldNumber));
  }

  /**
   * The flag is not read; this constructor always installs an immutable empty map, as EMPTY uses.
   */
  public ExtensionRegistry2(boolean empty) {
    extensionsByNumber = Collections.emptyMap();
  }

  public ExtensionRegistry2() {
    extensionsByNumber = new HashMap<>();
  }
}
