/*
 * Static helpers that create arrays typed by a sample array's runtime class, and pass map creation
 * on to MapFactory.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Map;

public final class ArrayUtils2 {

    public static <T> T[] newArray(T[] array, int length) {
        return (T[]) Array.newInstance(array.getClass().getComponentType(), length);
    }

    public static <K, V> Map<K, V> newMap(int expectedSize) {
        return MapFactory.create(expectedSize);
    }

    public static <T> T[] copyRange(Object[] source, int from, int to, T[] array) {
        // The copy takes the sample's array class, and its contents and length are ignored. If to
        // exceeds source.length, the tail is padded with nulls.
        return Arrays.copyOfRange(source, from, to, (Class<? extends T[]>) array.getClass());
    }
}
