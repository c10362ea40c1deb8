package unnamed;

import com.google.zxing.FormatException;

/**
 * Guard and digit patterns, together with helpers that compute and validate
 * the MOD-10 check digit (weights 3 and 1) of a String.
 *
 */
public abstract class LuhnChecksum extends BaseChecksum {
    public static final int[] startGuardPattern = {1, 1, 1};
    public static final int[] middleGuardPattern = {1, 1, 1, 1, 1};
    public static final int[] endGuardPattern = {1, 1, 1, 1, 1, 1};
    public static final int[][] digitPatterns = {
            {3, 2, 1, 1}, //0
            {2, 2, 2, 1}, //1
            {2, 1, 2, 2}, //2
            {1, 4, 1, 1}, //3
            {1, 1, 3, 2}, //4
            {1, 2, 3, 1}, //5
            {1, 1, 1, 4}, //6
            {1, 3, 1, 2}, //7
            {1, 2, 1, 3}, //8
            {3, 1, 1, 2}  //9
    };

    // The first ten entries are the digit patterns, the next ten the same patterns reversed
    public static final int[][] digitPatternsReversed;
    static {
        // Indexes 0-9 share the same array objects as digitPatterns; 10-19 hold reversed copies,
        // e.g. index 13 is {1, 1, 4, 1}.
        digitPatternsReversed = new int[20][];
        System.arraycopy(digitPatterns, 0, digitPatternsReversed, 0, 10);
        for (int i=10;i<20;i++) {
            int[] pattern = digitPatterns[i-10];

            int[] reversedPattern = new int[pattern.length];
            for (int j = 0; j < pattern.length; j++)
                reversedPattern[j] = pattern[pattern.length - j - 1];

            digitPatternsReversed[i] = reversedPattern;
        }
    }

    /**
     * Checks whether a String of decimal digits ends in a valid MOD-10 check digit.
     *
     * @param s the String of digits, with the check digit as the last one
     * @return true if the check digit matches
     */
    public static boolean checkValid(CharSequence s) throws FormatException {
        final int length = s.length();
        if (length == 0)
            return false;
        // Character.digit gives -1 for a non-digit last character, which never equals a computed
        // check digit, so the result is false.
        int digit = Character.digit(s.charAt(length - 1), 10);
        CharSequence topStr = s.subSequence(0, length - 1);
        return computeChecksum(topStr) == digit;
    }

    /**
     * Computes the MOD 10 check digit of a string of decimal digits.
     *
     * @param s the string of digits
     * @return the checksum as an additional digit ready to be appended to the string
     */
    public static int computeChecksum(CharSequence s) throws FormatException {
        final int length = s.length();
        int sum;

        // add sum of odd digits, counted from the end
        sum = 0;
        // The rightmost digit and every second one before it get weight 3; any non-digit character
        // throws.
        for (int i = length - 1; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        sum *= 3;

        // add sum of even digits, counted from the end
        for (int i = length - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }

        // Example: for "12" the sum is 2*3 + 1 = 7, and (1000 - 7) % 10 = 3. An empty string gives
        // 0.
        return (1000 - sum) % 10;
    }
}
