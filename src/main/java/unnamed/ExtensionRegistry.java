/*
 * Looks up extensions by message and field number in a map keyed by RegistryKey. A shared registry
 * is created on first use by ExtensionFactory, while EMPTY wraps an immutable empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionRegistry {
  public final Map extensions;
  public static final ExtensionRegistry EMPTY;
  public static volatile ExtensionRegistry instance;

  public ExtensionRegistry() {
    extensions = new HashMap<>();
  }

  public ExtensionRegistry(final boolean emptyRegistry) {
    // The flag is not read; the map is the immutable empty one, so get on such a registry returns
    // null.
    extensions = Collections.emptyMap();
  }

  public static ExtensionRegistry getInstance() {
    // Reads the volatile field once into a local; the second check under the class lock keeps
    // ExtensionFactory.create from running twice.
    final ExtensionRegistry instance = ExtensionRegistry.instance;
    if (instance != null) {
      return instance;
    }
    final Class<ExtensionRegistry> clazz = ExtensionRegistry.class;
    synchronized (clazz) {
      final ExtensionRegistry instance2 = ExtensionRegistry.instance;
      if (instance2 != null) {
        return instance2;
      }
      return ExtensionRegistry.instance = ExtensionFactory.create(clazz);
    }
  }

  public final Extension get(ProtoMessage3 messageLite, final int i) {
    return (Extension) this.extensions.get(new RegistryKey(messageLite, i));
  }

  static {
    EMPTY = new ExtensionRegistry(true);
  }
}
