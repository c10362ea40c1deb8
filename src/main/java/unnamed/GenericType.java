/*
 * Captures a full generic Type at runtime, either from the type argument of an anonymous subclass
 * or from an explicit Type. It stores the canonical form, the raw class and a hash. Equality
 * compares the stored types through TypeUtils, and the hash is computed once at construction.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericType<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int typeHash;

    public static <T> GenericType<T> of(Class<T> cls) {
        return new GenericType<>(cls);
    }

    public static GenericType<?> ofType(Type type) {
        return new GenericType<>(type);
    }

    /**
     * For anonymous subclasses such as new GenericType<List<String>>() {}, whose type argument is
     * read from the subclass's generic superclass.
     */
    public GenericType() {
        Type captureSuperclassType = captureSuperclassType();
        this.type = captureSuperclassType;
        this.rawType = (Class<? super T>) TypeUtils.getRawType(captureSuperclassType);
        this.typeHash = captureSuperclassType.hashCode();
    }

    /**
     * A null type is rejected by checkNotNull; the raw class and hash are then taken from the
     * canonicalized type.
     */
    public GenericType(Type type) {
        this.type = TypeUtils.canonicalize(Checks.checkNotNull(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
    }

    public final boolean equals(Object obj) {
        return (obj instanceof GenericType) && TypeUtils.typesEqual(this.type, ((GenericType) obj).type);
    }

    public final int hashCode() {
        return this.typeHash;
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

    public final Type captureSuperclassType() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        // Only a direct subclass written with a type argument gets through: its generic superclass
        // is a ParameterizedType with raw type GenericType, and the first argument is returned.
        if (genericSuperclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            if (parameterizedType.getRawType() == GenericType.class) {
                return TypeUtils.canonicalize(parameterizedType.getActualTypeArguments()[0]);
            }
        } else if (genericSuperclass == GenericType.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        // Reached by deeper subclasses and by a plain new GenericType(), whose superclass is
        // Object.
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }
}
