/*
 * Abstract settings record with a source, category, optional count, start and end times, and a map
 * of string values. Typed values are stored as strings by the Builder put methods and parsed back
 * by getInt and getLong. Builders are SettingsImpl.Builder instances.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Settings {

    public abstract SettingsSource getSource();

    public abstract String getCategory();

    @Nullable
    public abstract Integer getCount();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract Map<String, String> getValues();

    public static Builder newBuilder() {
        // Starts from an empty HashMap so the put methods have a map to write into.
        return new SettingsImpl.Builder().setValues(new HashMap<>());
    }

    public Builder toBuilder() {
        // Copies the values into a new HashMap, so edits made through the builder leave this
        // instance's map unchanged.
        return new SettingsImpl.Builder()
                .setCategory(getCategory())
                .setCount(getCount())
                .setSource(getSource())
                .setStartTime(getStartTime())
                .setEndTime(getEndTime())
                .setValues(new HashMap<>(getValues()));
    }

    public abstract static class Builder {
        public abstract Builder setCategory(String category);

        public abstract Builder setValues(Map<String, String> values);

        public abstract Builder setEndTime(long endTime);

        public abstract Builder setCount(Integer count);

        public abstract Builder setSource(SettingsSource source);

        public abstract Builder setStartTime(long startTime);

        public final Builder putInt(String key, int value) {
            // Stores the number as decimal text; for example, putInt("n", 42) stores "42", which
            // getInt("n") reads back as 42.
            getMutableValues().put(key, String.valueOf(value));
            return this;
        }

        public final Builder putString(String key, String value) {
            getMutableValues().put(key, value);
            return this;
        }

        public final Builder putLong(String key, long value) {
            getMutableValues().put(key, String.valueOf(value));
            return this;
        }

        public abstract Settings build();

        /**
         * The map that the put methods write into; it must be non-null and mutable.
         */
        public abstract Map<String, String> getMutableValues();
    }

    public final int getInt(String key) {
        String val = getValues().get(key);
        // A missing key yields 0; a stored value that is not a valid int makes Integer.valueOf
        // throw NumberFormatException.
        return val == null ? 0 : Integer.valueOf(val);
    }

    public final long getLong(String key) {
        String val = getValues().get(key);
        // A missing key yields 0L; a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        return val == null ? 0L : Long.valueOf(val);
    }


    public final String getString(String key) {
        String val = getValues().get(key);
        // A missing key returns an empty string instead of null.
        return val == null ? "" : val;
    }

    public final Map<String, String> getAll() {
        // A read-only view that still reflects later changes to the underlying map, and throws if
        // a caller tries to modify it.
        return Collections.unmodifiableMap(getValues());
    }

}
