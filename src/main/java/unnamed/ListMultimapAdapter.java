/*
 * Multimap over a caller-supplied map whose value collections are lists: map returns get's result
 * cast to List, and wrapCollection delegates to wrapList with a null last argument.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ListMultimapAdapter extends BaseMultimap implements ObjectListMapper {
   public ListMultimapAdapter(Map map) {
      super(map);
   }

   @Override
   public final List map(Object key) {
      return (List)super.get(key);
   }

   @Override
   public final Collection wrapCollection(Object key, Collection collection1) {
      return this.wrapList(key, (List)collection1, null);
   }
}
