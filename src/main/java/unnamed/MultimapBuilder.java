package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class MultimapBuilder<K0, V0> {
    public MultimapBuilder() {
    }

    /** Uses a map sized for eight keys as the backing map. */
    public static MapBuilder<Object> hashKeys() {
        // Default of eight expected keys.
        return hashKeys(8);
    }

    /** Uses a map sized for the expected number of keys as the backing map. */
    public static MapBuilder<Object> hashKeys(final int expectedKeys) {
        // Negative counts are rejected here, when configuring, not later at build time.
        CountPreconditions.checkNonNegative(expectedKeys, "expectedKeys");
        return new MapBuilder<Object>() {
            @Override
            public <K, V> Map<K, Collection<V>> createMap() {
                // Each build call gets a fresh map, so one builder can create several independent
                // multimaps.
                return MapFactory.newHashMapWithExpectedSize(expectedKeys);
            }
        };
    }

    /**
     * Uses a naturally ordered tree map for the backing map.
     */
    public static MapBuilder<Comparable> treeBuilder() {
        return treeBuilderWithComparator(SortOrdering.naturalOrder());
    }

    /**
     * Uses a tree map with the given comparator for the backing map.
     */
    public static <K0> MapBuilder<K0> treeBuilderWithComparator(final Comparator<K0> comparator) {
        // A null comparator is rejected now, not when a map is first created.
        Preconditions4.checkNotNull(comparator);
        return new MapBuilder<K0>() {
            @Override
            public <K extends K0, V> Map<K, Collection<V>> createMap() {
                // Keys that compare equal under the comparator share one value list.
                return new TreeMap<>(comparator);
            }
        };
    }

  /**
   * An intermediate stage of a multimap builder that has chosen the backing map.
   */
    public static abstract class MapBuilder<K0> {

        public abstract <K extends K0, V> Map<K, Collection<V>> createMap();

        /**
         * Uses an array list to store multiple values for a single key, expecting two values per key.
         */
        public MultimapBuilderBase<K0, Object> withDefaultValuesPerKey() {
            // Default of two expected values per key.
            return withExpectedValuesPerKey(2);
        }

        /**
         * Uses an array list of the specified size to store multiple values for a single key.
         */
        public MultimapBuilderBase<K0, Object> withExpectedValuesPerKey(
                final int expectedValuesPerKey) {
            // Rejected at configuration time, like the key count.
            CountPreconditions.checkNonNegative(expectedValuesPerKey, "expectedValuesPerKey");
            return new MultimapBuilderBase<K0, Object>() {
                @Override
                public <K extends K0, V> ValueListMultimap<K, V> build() {
                    // Each build pairs a fresh map from the enclosing MapBuilder with a supplier
                    // for per-key lists.
                    return MultimapFactory.newListMultimap(
                            MapBuilder.this.<K, V>createMap(),
                            new ListSupplier<V>(expectedValuesPerKey));
                }
            };
        }

  }

/**
 * A multimap builder whose value collections have been chosen.
 */
  public static abstract class MultimapBuilderBase<K0, V0>
      extends MultimapBuilder<K0, V0> {

    public abstract <K extends K0, V extends V0> ValueListMultimap<K, V> build();
  }

    /**
     * Supplies a new empty ArrayList for each key; the capacity is only a starting size, and lists
     * grow past it.
     */
    public static final class ListSupplier<V> implements Supplier2<List<V>>, Serializable {
        public final int expectedValuesPerKey;

        public ListSupplier(int expectedValuesPerKey) {
            // Checked again because this class is public and can be constructed directly.
            this.expectedValuesPerKey = CountPreconditions.checkNonNegative(expectedValuesPerKey, "expectedValuesPerKey");
        }

        @Override
        public List<V> get() {
            return new ArrayList<>(expectedValuesPerKey);
        }
    }

}
