/*
 * Builds a map view and a key-set view through the subclass factories createAsMap and
 * createKeySet, caches each in a transient field on first use, and returns the cached object
 * afterwards. Equality, hashing and the string form are all based on the map view. The caches are
 * not synchronized, so first calls on several threads at once may each build a view.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class AbstractMultimap implements Converter {
   @CheckForNull
   public transient Map cachedAsMap;
   @CheckForNull
   public transient Set cachedKeySet;

   @Override
   public final Map asMap() {
      Map map = this.cachedAsMap;
      if (map == null) {
         map = this.createAsMap();
         this.cachedAsMap = map;
      }

      return map;
   }

   @Override
   public final boolean equals(@CheckForNull Object object) {
      // Two Converter instances are equal whenever their asMap views are equal, whatever their
      // concrete classes.
      return object == this || object instanceof Converter && this.asMap().equals(((Converter)object).asMap());
   }

   @Override
   public final Set keySet() {
      Set keys = this.cachedKeySet;
      if (keys == null) {
         keys = this.createKeySet();
         this.cachedKeySet = keys;
      }

      return keys;
   }

   @Override
   public final int hashCode() {
      return this.asMap().hashCode();
   }

   @Override
   public final String toString() {
      // This requires createAsMap to return an AsMapView. Any other Map type makes this cast throw
      // ClassCastException.
      return ((AsMapView)this.asMap()).backingMap.toString();
   }

   public abstract Map createAsMap();

   public abstract Set createKeySet();
}
