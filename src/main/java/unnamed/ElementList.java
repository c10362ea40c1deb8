/*
 * Holds an ordered list of Element values; equality and hash code depend only on the list's
 * contents in order, and iteration walks the same list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An element containing an array.
 */
public final class ElementList extends Element implements Iterable<Element> {

  public final List<Element> elements = new ArrayList<Element>();

  @Override
  public boolean equals(Object obj) {
    // Two lists holding the same elements in a different order are not equal.
    return obj == this || obj instanceof ElementList && ((ElementList) obj).elements.equals(elements);
  }

  /**
   * Adds an {@link Element}; null is stored as {@link EmptyValue#INSTANCE}.
   */
  public void addElement(Element element) {
    if (element == null) {
      element = EmptyValue.INSTANCE;
    }
    elements.add(element);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public Iterator<Element> iterator() {
    return elements.iterator();
  }
}
