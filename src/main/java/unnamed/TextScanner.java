package unnamed;

/**
 * An efficient scanner to consume a String, as an in-order token queue.
 */
public class TextScanner {
    /**
     * Index of the next character to consume; it stays between 0 and text.length().
     */
    public int position = 0;
    public String text;

    public TextScanner(String data) {
        Validate.notNull(data);
        this.text = data;
    }

    /**
     * Removes escape backslashes; an escaped backslash is kept once.
     */
    public static String collapseEscapes(String text) {
        // Drops each lone backslash and keeps the second of a pair. For example "a\b" becomes
        // "ab", and "a\\b" (two backslashes) becomes "a\b".
        StringBuilder sb = TextUtil.createBuilder();
        char[] chars = text.toCharArray();
        char prev = 0;
        for (char c : chars) {
            if (c == '\\') {
                if (prev == '\\') {
                    sb.append(c);
                    c = 0;
                }
            }
            else {
                sb.append(c);
            }
            prev = c;
        }
        return TextUtil.buildString(sb);
    }

    /**
     * does the queue have any characters left to consume?
     *
     * @return true if the queue is at the end, false if there is still content to consume
     */
    public boolean isAtEnd() {
        return remaining() == 0;
    }

    /**
     * Consume all remaining characters of text.
     *
     * @return the text chomped
     * @see #readUntil(String)
     */
    public String readRest() {
        // Leaves position at the end, so isAtEnd() is true afterwards.
        String text = this.text.substring(position);
        this.position = this.text.length();
        return text;
    }

    /**
     * Case-insensitive, like startsWithIgnoreCase; position moves only on a match.
     */
    public boolean consumeIfMatches(String seq) {
        if (startsWithIgnoreCase(seq)) {
            position += seq.length();
            return true;
        }
        else {
            return false;
        }
    }

    public boolean startsWithIgnoreCase(String seq) {
        int seqLen = seq.length();
        // regionMatches returns false when seq runs past the end of text, so this never throws
        // near the end.
        return text.regionMatches(true, position, seq, 0, seqLen);
    }

    /**
     * Checks if the next chars match any of the sequences, case insensitive.
     *
     * @param seq list of strings to case insensitively check for
     * @return true of any matched, or false if none did
     */
    public boolean startsWithAny(String... seq) {
        // The first match wins; an empty list returns false, and an empty string always matches.
        for (String s : seq) {
            if (startsWithIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparison is exact and case-sensitive, unlike the string checks; it returns false at
     * the end.
     */
    public boolean currentIsAny(char... expected) {
        if (isAtEnd()) {
            return false;
        }

        for (char c : expected) {
            if (text.charAt(position) == c) {
                return true;
            }
        }

        return false;
    }

    /**
     * Consumes through the matching close and returns the text between the outer open and close.
     * For example "(a(b))c" returns "a(b)" and stops before 'c'. If the first char is not open,
     * that one char is consumed and "" is returned. Quote chars and \Q..\E ranges do not change
     * the depth.
     */
    public String readBalanced(char open, char close) {
        char prev = 0;
        int depth = 0;

        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        boolean inRegexQuote = false;
        int startPos = -1;
        int endPos = -1;
        while (!isAtEnd()) {
            char c = nextChar();
            counting:
            {
                if (prev != '\\') { // don't count escaped quotes
                    // A quote that is itself the open marker counts toward depth and does not
                    // toggle quote state.
                    if (c == '\'' && c != open && !inDoubleQuote)
                        inSingleQuote = !inSingleQuote;
                    else if (c == '"' && c != open && !inSingleQuote)
                        inDoubleQuote = !inDoubleQuote;
                    if (inSingleQuote || inDoubleQuote || inRegexQuote)
                        break counting; // quoted content does not change the depth
                    if (c == open) {
                        depth++;
                        if (startPos == -1)
                            startPos = position;
                    }
                    else if (c == close)
                        depth--;
                }
                else {
                    if (c == 'Q')
                        inRegexQuote = true;
                    else if (c == 'E')
                        inRegexQuote = false;
                }

                if (depth > 0 && prev != 0)
                    endPos = position; // ganky way to not include the initial char
            }
            prev = c;
            if (depth <= 0)
                break;
        }

        String out;
        if (endPos >= 0)
            out = text.substring(startPos, endPos);
        else
            out = "";
        // Running out of input with depth still above zero fails, after everything has been
        // consumed.
        if (depth > 0) {
            Validate.fail("Did not find balanced marker at '" + out + "'");
        }
        return out;
    }

    /**
     * Read the next character from the queue. If the queue is already at the end, will throw an
     * unspecified index exception.
     *
     * @return the character
     */
    public char nextChar() {
        // Post-increment: returns the current char, then advances.
        return text.charAt(position++);
    }

    /**
     * Pull a C like identifier (a-z, 0-9, _, -) from the input.
     *
     * @return identifier
     */
    public String readIdentifier() {
        // consume to end of [a-z0-9A-Z-_]
        int start = position;
        // Stops at the first other char; an empty result leaves position unchanged.
        while (!isAtEnd() && (atNameChar() || currentIsAny('-', '_'))) {
            position++;
        }

        return text.substring(start, position);
    }

    /**
     * Consume a CSS element selector (tag name, but | instead of : for namespaces (or *| for wildcard namespace), to not conflict with
     * :pseudo selects).
     *
     * @return tag name
     */
    public String readName() {
        int start = position;
        // "*|" matches while on '*', and then "|" matches on the next step, so both chars are
        // consumed one at a time.
        while (!isAtEnd() && (atNameChar() || startsWithAny("*|", "|", "_", "-"))) {
            position++;
        }

        return text.substring(start, position);
    }

    /**
     * Case-insensitive; it throws IllegalStateException and leaves position unchanged when seq
     * does not match.
     */
    public void expect(String seq) {
        if (!startsWithIgnoreCase(seq)) {
            throw new IllegalStateException("Queue did not match expected sequence");
        }
        int len = seq.length();
        if (len > remaining()) {
            throw new IllegalStateException("Queue not long enough to consume sequence");
        }

        position += len;
    }

    public final int remaining() {
        return text.length() - position;
    }

    public boolean atWhitespace() {
        return !isAtEnd() && TextUtil.isWhitespace(text.charAt(position));
    }

    /**
     * Returns whether at least one whitespace char was consumed.
     */
    public boolean skipWhitespace() {
        boolean skipped = false;
        while (atWhitespace()) {
            position++;
            skipped = true;
        }
        return skipped;
    }

    /**
     * Tests if the current character is a letter or digit.
     *
     * @return if matches a letter or digit
     */
    public boolean atNameChar() {
        return !isAtEnd() && Character.isLetterOrDigit(text.charAt(position));
    }

    @Override
    public String toString() {
        // Shows the unconsumed rest without moving position.
        return text.substring(position);
    }

    /**
     * Stops before the first match and leaves it unconsumed; with no match it consumes everything.
     */
    public String readUntilAny(String... seq) {
        int start = position;
        while (!isAtEnd()) {
            if (startsWithAny(seq))
                break;
            else
                position++;
        }

        return text.substring(start, position);
    }

    /**
     * If seq is absent, readUntil has already consumed the rest, and the skip does nothing.
     */
    public String readUntilAndSkip(String seq) {
        String value = readUntil(seq);
        consumeIfMatches(seq);
        return value;
    }

    /**
     * The search is case-sensitive, unlike the startsWith checks. An empty seq returns "" without
     * moving.
     */
    public String readUntil(String seq) {
        int index = text.indexOf(seq, position);
        if (index != -1) {
            final String consumed = text.substring(position, index);
            position += consumed.length();
            return consumed;
        }
        else {
            return readRest();
        }
    }

}
