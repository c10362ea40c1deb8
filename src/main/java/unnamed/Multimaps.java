/*
 * Static helpers for multimaps. They provide an equality test that compares asMap views, a factory
 * for list multimaps whose per-key lists come from a caller-supplied Supplier2, and an Entries
 * collection that forwards every operation to a backing multimap. CustomListMultimap serializes
 * its supplier and backing map itself.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class Multimaps {
    /**
     * Two multimaps are equal when their asMap views are equal, so the concrete multimap class
     * plays no part. Any non-multimap argument, including null, gives false.
     */
    public static boolean equalsImpl(Multimap<?, ?> multimap, @CheckForNull Object object) {
        if (object == multimap) {
            return true;
        } else {
            if (object instanceof Multimap) {
                Multimap<?, ?> that = (Multimap)object;
                return multimap.asMap().equals(that.asMap());
            }

            return false;
        }
    }

    public static <K, V> ListMultimap<K, V> newListMultimap(Map<K, Collection<V>> map, Supplier2<? extends List<V>> factory) {
        return new Multimaps.CustomListMultimap(map, factory);
    }

    public static class CustomListMultimap<K, V> extends AbstractListMultimap<K, V> {
        private static final long serialVersionUID = 0L;
        /**
         * Marked transient, so default serialization skips it. writeObject writes it explicitly
         * and readObject restores it.
         */
        public transient Supplier2<? extends List<V>> factory;

        public CustomListMultimap(Map<K, Collection<V>> map, Supplier2<? extends List<V>> factory) {
            super(map);
            this.factory = Preconditions4.checkNotNull(factory);
        }

        @Override
        public List<V> createCollection() {
            // Each call asks the supplier for a list to hold one key's values.
            return this.factory.get();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            stream.defaultReadObject();
            // Reads must follow the write order: the factory first, then the map. Otherwise the
            // casts fail.
            this.factory = (Supplier2)stream.readObject();
            Map<K, Collection<V>> map = (Map)stream.readObject();
            // Rebuilds the multimap's state from the deserialized backing map.
            this.setMap(map);
        }

        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.defaultWriteObject();
            stream.writeObject(this.factory);
            stream.writeObject(this.backingMap());
        }

        @Override
        public Map<K, Collection<V>> createAsMap() {
            // Uses the maybe-navigable variant, so the view can follow the kind of map passed in.
            return this.createMaybeNavigableAsMap();
        }

        @Override
        public Set<K> createKeySet() {
            return this.createMaybeNavigableKeySet();
        }
    }

    /**
     * Collection view of a multimap's key-value pairs. Subclasses supply only the delegate.
     */
    public abstract static class Entries<K, V> extends AbstractCollection<Map.Entry<K, V>> {
        public abstract Multimap<K, V> delegate();

        @Override
        public void clear() {
            this.delegate().clear();
        }

        @Override
        public boolean contains(@CheckForNull Object o) {
            // Only Map.Entry objects can match. A match needs that exact key-value pair in the
            // delegate.
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> entry = (Map.Entry)o;
                return this.delegate().containsEntry(entry.getKey(), entry.getValue());
            } else {
                return false;
            }
        }

        @Override
        public boolean remove(@CheckForNull Object o) {
            if (o instanceof Map.Entry) {
                Map.Entry<?, ?> entry = (Map.Entry)o;
                // Removes one matching key-value pair and leaves other values of the key in place.
                return this.delegate().remove(entry.getKey(), entry.getValue());
            } else {
                return false;
            }
        }

        @Override
        public int size() {
            return this.delegate().size();
        }
    }
}
