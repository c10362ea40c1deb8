/*
 * Tag normalization that lowercases with the English locale and maps null to an empty string.
 */
package unnamed;

import java.util.Locale;

public final class StringUtils {

    public static String toLowerCase(String tag) {
        return tag != null ? tag.toLowerCase(Locale.ENGLISH) : "";
    }

    /**
     * When force is true the tag is only lowercased; when false it is also trimmed, so " Ab "
     * becomes "ab".
     */
    public static String normalize(String tag, boolean force) {
        return force ? toLowerCase(tag) : lowerCaseAndTrim(tag);
    }

    public static String lowerCaseAndTrim(String tag) {
        return toLowerCase(tag).trim();
    }
}
