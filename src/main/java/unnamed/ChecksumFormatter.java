/*
 * Expands a short code (a leading character, six digits and an optional trailing character) into a
 * longer form by inserting zeros at a place chosen by the sixth digit.
 */
package unnamed;

public final class ChecksumFormatter extends LuhnChecksum {
  public static final int[] checkWeights = {1, 1, 1, 1, 1, 1};
  public static final int[][] tableOfOffsets =
      new int[][] {
        {56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}
      };

  public static String expandCode(String code) {
    char[] digits = new char[6];
    // The code needs at least seven characters, otherwise getChars throws
    // StringIndexOutOfBoundsException.
    code.getChars(1, 1 + 6, digits, 0);

    StringBuilder result = new StringBuilder(12);
    result.append(code.charAt(0));

    char pos6 = digits[5];
    // Example: in "01234565" the sixth digit is 6, so the default branch gives
    // "0"+"12345"+"0000"+"6"+"5" = "012345000065".
    switch (pos6) {
      case '0':
      case '1':
      case '2':
        result.append(digits, 0, 2);
        result.append(pos6);
        result.append("0000");
        result.append(digits, 2, 3);
        break;
      case '3':
        result.append(digits, 0, 3);
        result.append("00000");
        result.append(digits, 3, 2);
        break;
      case '4':
        result.append(digits, 0, 4);
        result.append("00000");
        result.append(digits[4]);
        break;
      default:
        result.append(digits, 0, 5);
        result.append("0000");
        result.append(pos6);
        break;
    }

    if (code.length() >= 8) {
      result.append(code.charAt(7));
    }

    return result.toString();
  }
}
