/*
 * Provides null-safe equality, array-based hashing and a builder for strings of the form Name{a=1,
 * b=2}; ScanConfig's equals and hashCode rely on the first two.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectUtils {
    /**
     * Identity is checked first, so two nulls are equal; a null first argument is unequal to any
     * non-null one, and otherwise the first object's equals decides.
     */
    public static boolean equal(@Nullable Object object, @Nullable Object object2) {
        if (object == object2) {
            return true;
        }
        if (object == null) {
            return false;
        }
        return object.equals(object2);
    }

    /**
     * Arrays.hashCode combines the arguments in order, with null elements counting as 0.
     */
    public static int hashCodeOf(@NonNull Object ... objectArray) {
        return Arrays.hashCode(objectArray);
    }

    @NonNull
    public static ToStringHelper toStringHelper(@NonNull Object object) {
        return new ToStringHelper(object, null);
    }

    public static final class ToStringHelper {
        public final List fields;
        public final Object instance;

        public ToStringHelper(Object object, HelperMarker marker) {
            Preconditions3.checkNotNull(object);
            this.instance = object;
            this.fields = new ArrayList();
        }

        @NonNull
        public ToStringHelper add(@NonNull String fieldName, @Nullable Object value) {
            List list = this.fields;
            Preconditions3.checkNotNull(fieldName);
            // The entry text is built now, so later changes to value are not shown; a null value
            // prints as "null".
            list.add(fieldName + "=" + value);
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            // Joins the entries with ", " and no separator after the last; with no entries the
            // result is Name{}.
            StringBuilder stringBuilder = new StringBuilder(100).append(this.instance.getClass().getSimpleName()).append('{');
            int n = this.fields.size();
            for (int i = 0; i < n; ++i) {
                stringBuilder.append((String)this.fields.get(i));
                if (i >= n - 1) continue;
                stringBuilder.append(", ");
            }
            return stringBuilder.append('}').toString();
        }
    }
}
