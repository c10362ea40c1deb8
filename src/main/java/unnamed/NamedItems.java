/*
 * Holds a name and a list of items, built through a nested Builder whose defaults are an empty
 * name and an empty list; the getters carry ProtoField tags 1 and 2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItems {
  public static final NamedItems EMPTY = new Builder().build();
  public final String name;
  public final List<Item> items;

  public NamedItems(String name, List<Item> items) {
    this.name = name;
    this.items = items;
  }

  public static Builder builder() {
    return new Builder();
  }

  @ProtoField(tag = 2)
  public List<Item> getItems() {
    return this.items;
  }

  @ProtoField(tag = 1)
  public String getName() {
    return this.name;
  }

  public static final class Builder {
    public String name = "";
    public List<Item> items = new ArrayList();

    public NamedItems build() {
      // The list is wrapped as unmodifiable but not copied, so later changes to the builder's list
      // still show through.
      return new NamedItems(this.name, Collections.unmodifiableList(this.items));
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setItems(List<Item> items) {
      this.items = items;
      return this;
    }
  }
}
