/*
 * Pairs a fixed name with a replaceable attribute map; the one-argument constructor leaves the map
 * null.
 */
package unnamed;

import java.util.Map;

public final class NamedAttributes {
  public final String name;
  public Map attributes;

  public NamedAttributes(String name) {
    this.name = name;
  }

  public NamedAttributes(String name, Map attributes) {
    this.name = name;
    this.attributes = attributes;
  }

  public final String getName() {
    return this.name;
  }

  public final Map getAttributes() {
    return this.attributes;
  }
}
