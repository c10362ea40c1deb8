/*
 * Reflection helpers for checking whether a Type is primitive and for mapping primitive classes to
 * their wrapper classes.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeUtils {

    public static boolean isPrimitiveType(Type type) {
        // Only a Class can be primitive: a null, a parameterized type or any other Type yields
        // false.
        return type instanceof Class && ((Class) type).isPrimitive();
    }

    public static <T> Class<T> toBoxedType(Class<T> clazz) {
        // Covers all nine primitive Class objects, including void. For example, int.class becomes
        // Integer.class and void.class becomes Void.class, while String.class or an already boxed
        // class is returned unchanged.
        if (clazz == Integer.TYPE) return (Class<T>) Integer.class;
        if (clazz == Float.TYPE) return (Class<T>) Float.class;
        if (clazz == Byte.TYPE) return (Class<T>) Byte.class;
        if (clazz == Double.TYPE) return (Class<T>) Double.class;
        if (clazz == Long.TYPE) return (Class<T>) Long.class;
        if (clazz == Character.TYPE) return (Class<T>) Character.class;
        if (clazz == Boolean.TYPE) return (Class<T>) Boolean.class;
        if (clazz == Short.TYPE) return (Class<T>) Short.class;
        if (clazz == Void.TYPE) return (Class<T>) Void.class;
        return clazz;
    }
}
