/*
 * Helpers that treat null and empty strings alike, plus a shared ABSENT value built from the
 * nested Absent class.
 */
package unnamed;

import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class StringUtil {

    public static final Logger logger = Logger.getLogger(StringUtil.class.getName());
    public static final OptionalValue ABSENT = createAbsent();

    @CheckForNull
    public static String emptyToNull(@CheckForNull String string) {
        // Only null and zero-length strings map to null. A single space is not empty, so it is
        // returned as is.
        return isNullOrEmpty(string) ? null : string;
    }

    public static boolean isNullOrEmpty(@CheckForNull String string) {
        return string == null || string.isEmpty();
    }

    public static OptionalValue createAbsent() {
        return new Absent();
    }

    public static final class Absent implements OptionalValue {
        public Absent() {}
    }
}
