/*
 * Static helpers and base classes for building Map views. The safe methods turn ClassCastException
 * and NullPointerException from lookups into absent results. The iterator adapters wrap an entry
 * iterator in TransformedIterator to expose keys or values. The view classes derive size,
 * emptiness and membership from a backing map, so they reflect its later changes, and their bulk
 * operations fall back to key-based removal when iterator removal is unsupported.
 */
package unnamed;

import com.google.j2objc.annotations.Weak;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class Maps {
  @CheckForNull
  public static <V> V safeGet(Map<?, V> map, @CheckForNull Object key) {
    Preconditions4.checkNotNull(map);
    try {
      return map.get(key);
    } catch (ClassCastException | NullPointerException e) {
      return null;
    }
  }

  public static <K, V> Iterator<K> keyIterator(Iterator<Entry<K, V>> entryIterator) {
    return new TransformedIterator<Entry<K, V>, K>(entryIterator) {
      @Override
      public K transform(Entry<K, V> entry) {
        return entry.getKey();
      }
    };
  }

  @CheckForNull
  public static <V> V safeRemove(Map<?, V> map, @CheckForNull Object key) {
    Preconditions4.checkNotNull(map);
    try {
      return map.remove(key);
    } catch (ClassCastException | NullPointerException e) {
      return null;
    }
  }

  public static String mapToString(Map<?, ?> map) {
    // The entry count sizes the builder; for a map {a=1, b=2} the loop appends a=1, then ", b=2",
    // giving {a=1, b=2}.
    StringBuilder sb = Strings2.newStringBuilder(map.size());
    sb.append('{');
    boolean first = true;
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      if (!first) {
        sb.append(", ");
      }
      first = false;
      sb.append(entry.getKey());
      sb.append('=');
      sb.append(entry.getValue());
    }
    sb.append('}');
    return sb.toString();
  }

  public enum EntryFunction implements Function2<Entry<?, ?>, Object> {
    KEY {
      @Override
      @CheckForNull
      public Object apply(Entry<?, ?> entry) {
        return entry.getKey();
      }
    },
    VALUE {
      @Override
      @CheckForNull
      public Object apply(Entry<?, ?> entry) {
        return entry.getValue();
      }
    };
  }

  public static <V> Function2<Entry<?, V>, V> valueFunction() {
    // One shared VALUE constant is reused for every V through an unchecked cast, since apply only
    // returns entry.getValue().
    @SuppressWarnings("unchecked")
    final Function2<Entry<?, V>, V> result = (Function2) EntryFunction.VALUE;
    return result;
  }

  /**
   * Returns an initial capacity so expectedSize entries fit under a 0.75 load factor: 2 gives 3,
   * 12 gives 12/0.75+1 = 17, and sizes from 2^30 up give Integer.MAX_VALUE.
   */
  public static int capacity(int expectedSize) {
    if (expectedSize < 3) {
      // Only this branch can see a negative size, so the nonnegative check is placed here.
      Checks.checkNonnegative(expectedSize, "expectedSize");
      return expectedSize + 1;
    }
    if (expectedSize < (1 << 30)) {
      return (int) (expectedSize / 0.75F + 1.0F);
    }
    return Integer.MAX_VALUE; // any large value
  }

  public static <K, V> IdentityHashMap<K, V> newIdentityHashMap() {
    return new IdentityHashMap<>();
  }

  public static <K, V> Iterator<V> valueIterator(Iterator<Entry<K, V>> entryIterator) {
    return new TransformedIterator<Entry<K, V>, V>(entryIterator) {
      @Override
      public V transform(Entry<K, V> entry) {
        return entry.getValue();
      }
    };
  }

  public static boolean containsValue2(Map<?, ?> map, @CheckForNull Object value) {
    // Linear scan over the entries, comparing each value through Iterators2.contains.
    return Iterators2.contains(valueIterator(map.entrySet().iterator()), value);
  }

  public static <K, V> void putAllEntries(Map<K, V> map, Map<? extends K, ? extends V> entries) {
    for (Entry<? extends K, ? extends V> entry : entries.entrySet()) {
      map.put(entry.getKey(), entry.getValue());
    }
  }

  public static boolean keySetContains(Map<?, ?> map, @CheckForNull Object key) {
    return Iterators2.contains(keyIterator(map.entrySet().iterator()), key);
  }

  public static boolean mapEquals(Map<?, ?> thiz, @CheckForNull Object object) {
    if (thiz == object) {
      return true;
    } else if (object instanceof Map) {
      Map<?, ?> that = (Map<?, ?>) object;
      // Two maps are equal when their entry sets are, so iteration order and the concrete map
      // class do not matter.
      return thiz.entrySet().equals(that.entrySet());
    }
    return false;
  }

  public static boolean safeContainsKey(Map<?, ?> map, @CheckForNull Object key) {
    Preconditions4.checkNotNull(map);
    try {
      return map.containsKey(key);
    } catch (ClassCastException | NullPointerException e) {
      // A rejected key type or null key counts as not contained.
      return false;
    }
  }

  public static abstract class ImprovedAbstractMap<K, V> extends AbstractMap<K, V> {
    /**
     * Views are built lazily on first request and then reused; transient keeps them out of
     * serialized form.
     */
    @CheckForNull public transient Set<Entry<K, V>> entrySetCache;
    @CheckForNull public transient Collection<V> valuesCache;

    @Override
    public Set<Entry<K, V>> entrySet() {
      Set<Entry<K, V>> result = entrySetCache;
      // The field is read once into a local, so the null check and the returned value come from
      // the same read.
      return (result == null) ? entrySetCache = createEntrySet() : result;
    }

    public abstract Set<Entry<K, V>> createEntrySet();

    public Collection<V> createValues() {
      return new Values<>(this);
    }

    @Override
    public Collection<V> values() {
      Collection<V> result = valuesCache;
      return (result == null) ? valuesCache = createValues() : result;
    }
  }

  /**
   * Entry-set view whose size, emptiness and clear delegate to backingMap; subclasses supply the
   * map and contains.
   */
  public static abstract class EntrySet<K, V> extends Sets2.ImprovedAbstractSet<Entry<K, V>> {
    public abstract Map<K, V> backingMap();

    @Override
    public abstract boolean contains(@CheckForNull Object o);

    @Override
    public boolean isEmpty() {
      return backingMap().isEmpty();
    }

    @Override
    public void clear() {
      backingMap().clear();
    }

    @Override
    public int size() {
      return backingMap().size();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
      // super.removeAll relies on iterator removal; when the view's iterator cannot remove, the
      // catch removes each element of c through Sets2.safeRemoveAll instead.
      try {
        return super.removeAll(Preconditions4.checkNotNull(c));
      } catch (UnsupportedOperationException e) {
        // if the iterators don't support remove
        return Sets2.safeRemoveAll(this, c.iterator());
      }
    }

    @Override
    public boolean retainAll(Collection<?> c) {
      // The fallback keeps only backing-map keys whose entries from c are present in this set; for
      // example, an entry k=v in c keeps k when the map maps k to v, while k=w is dropped because
      // contains fails.
      try {
        return super.retainAll(Preconditions4.checkNotNull(c));
      } catch (UnsupportedOperationException e) {
        // if the iterators don't support remove
        Set<Object> keys = Sets2.newHashSetWithExpectedSize(c.size());
        for (Object o : c) {
          if (contains(o) && o instanceof Entry) {
            final Entry<?, ?> entry = (Entry<?, ?>) o;
            keys.add(entry.getKey());
          }
        }
        return backingMap().keySet().retainAll(keys);
      }
    }
  }

  public static class KeySet<K, V> extends Sets2.ImprovedAbstractSet<K> {
    @Weak public final Map<K, V> map;

    public KeySet(Map<K, V> map) {
      this.map = Preconditions4.checkNotNull(map);
    }

    public Map<K, V> backingMap() {
      return map;
    }

    @Override
    public int size() {
      return backingMap().size();
    }

    @Override
    public boolean isEmpty() {
      return backingMap().isEmpty();
    }

    @Override
    public boolean contains(@CheckForNull Object o) {
      return backingMap().containsKey(o);
    }
  }

  public static class Values<K, V> extends AbstractCollection<V> {
    @Weak public final Map<K, V> map;

    public Values(Map<K, V> map) {
      this.map = Preconditions4.checkNotNull(map);
    }

    public final Map<K, V> backingMap() {
      return map;
    }

    @Override
    public Iterator<V> iterator() {
      // Values follow the backing map's entry order, and iterator removal removes the whole entry
      // from the map.
      return valueIterator(backingMap().entrySet().iterator());
    }

    @Override
    public boolean remove(@CheckForNull Object o) {
      // The fallback removes only the first entry whose value equals o, even when several entries
      // share that value.
      try {
        return super.remove(o);
      } catch (UnsupportedOperationException e) {
        for (Entry<K, V> entry : backingMap().entrySet()) {
          if (Objects2.equal(o, entry.getValue())) {
            backingMap().remove(entry.getKey());
            return true;
          }
        }
        return false;
      }
    }

    @Override
    public boolean removeAll(Collection<?> c) {
      try {
        return super.removeAll(Preconditions4.checkNotNull(c));
      } catch (UnsupportedOperationException e) {
        // Keys are collected first and removed afterwards, so the map is not changed while its
        // entry set is being iterated.
        Set<K> toRemove = Sets2.newHashSet();
        for (Entry<K, V> entry : backingMap().entrySet()) {
          if (c.contains(entry.getValue())) {
            toRemove.add(entry.getKey());
          }
        }
        return backingMap().keySet().removeAll(toRemove);
      }
    }

    @Override
    public boolean retainAll(Collection<?> c) {
      try {
        return super.retainAll(Preconditions4.checkNotNull(c));
      } catch (UnsupportedOperationException e) {
        // Keys of entries whose value is in c are kept through the key set, which removes every
        // other entry.
        Set<K> toRetain = Sets2.newHashSet();
        for (Entry<K, V> entry : backingMap().entrySet()) {
          if (c.contains(entry.getValue())) {
            toRetain.add(entry.getKey());
          }
        }
        return backingMap().keySet().retainAll(toRetain);
      }
    }

    @Override
    public int size() {
      return backingMap().size();
    }

    @Override
    public boolean isEmpty() {
      return backingMap().isEmpty();
    }

    @Override
    public boolean contains(@CheckForNull Object o) {
      return backingMap().containsValue(o);
    }

    @Override
    public void clear() {
      backingMap().clear();
    }
  }

  public static <K, V> Entry<K, V> immutableEntry(K key, V value) {
    return new KeyValueEntry<>(key, value);
  }

}
