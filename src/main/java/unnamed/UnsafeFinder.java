/*
 * Privileged action that finds the sun.misc.Unsafe instance by scanning Unsafe's declared fields
 * for a value of that type, instead of relying on a particular field name.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFinder implements PrivilegedExceptionAction {
    @Override
    public final Object run() throws Exception {
        Field[] declaredFields = Unsafe.class.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            Object obj = field.get(null);
            if (Unsafe.class.isInstance(obj)) {
                return (Unsafe) Unsafe.class.cast(obj);
            }
        }
        // Reached only when no scanned field holds an Unsafe instance.
        return null;
    }
}
