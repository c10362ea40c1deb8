/*
 * List extension that adds raw element access, conversion to a plain List, and reversal.
 */
package unnamed;

import java.util.List;

public interface ListView extends List {
    public Object getRaw(int index);
    public List toList();
    public ListView reverse();
}
