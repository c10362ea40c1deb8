/*
 * Transformation that returns its input resource unchanged and ignores the options. One shared
 * instance serves every type parameter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdentityTransformation<Z> implements ResourceTransformer<Z, Z> {
    public static final IdentityTransformation<?> INSTANCE = new IdentityTransformation<>();

    /**
     * The unchecked cast is sound because transform never creates or inspects a Z value; it only
     * returns its argument.
     */
    @SuppressWarnings("unchecked")
    public static <Z> ResourceTransformer<Z, Z> identity() {
        return (ResourceTransformer<Z, Z>) INSTANCE;
    }

    @Override
    @Nullable
    public Resource<Z> transform(@NonNull Resource<Z> resource, @NonNull Options2 options) {
        return resource;
    }
}
