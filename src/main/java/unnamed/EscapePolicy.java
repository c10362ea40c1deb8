/*
 * Decides, separately for leading and trailing text, whether a string is kept as trimmed or is
 * also lowercased. There are two shared presets. A true flag keeps the case of the trimmed text. A
 * false flag lowercases it with StringUtils.toLowerCase.
 */
package unnamed;

public class EscapePolicy {
    public final boolean escapeLeading;
    public final boolean escapeTrailing;
    /**
     * With both flags false, names are trimmed and lowercased, and handleResult normalizes each
     * non-null list.
     */
    public final static EscapePolicy PLAIN = new EscapePolicy(false, false);
    public final static EscapePolicy ESCAPING = new EscapePolicy(true, true);

    public EscapePolicy(boolean escapeLeading, boolean escapeTrailing) {
        this.escapeLeading = escapeLeading;
        this.escapeTrailing = escapeTrailing;
    }

    public boolean getEscapeLeading() {
        return escapeLeading;
    }

    public boolean getEscapeTrailing() {
        return escapeTrailing;
    }

    /**
     * Trims and then lowercases whatever the instance flags are, so "  Foo " becomes "foo".
     */
    public static String trimAndEscape(String in) {
        return StringUtils.toLowerCase(in.trim());
    }

    public String normalizeLeading(String in) {
        String inTrim = in.trim();
        // With escapeLeading false, " Div " becomes "div". With it true, the result is "Div".
        return escapeLeading ? inTrim : StringUtils.toLowerCase(inTrim);
    }

    public String normalizeTrailing(String in) {
        String inTrim = in.trim();
        return escapeTrailing ? inTrim : StringUtils.toLowerCase(inTrim);
    }

    public AttributeList handleResult(AttributeList out) {
        // A null list is returned unchanged. A non-null list is normalized only when
        // escapeTrailing is false.
        if (out != null)
            if (escapeTrailing == false)
                out.normalize();
        return out;
    }
}
