/*
 * Interleaves two strings character by character with the first string leading, so "ace" and "bd"
 * give "abcde".
 */
package unnamed;

public final class StringInterleaver {
  public static String interleave(String input1, String input2) {
    int sizeDifference = input1.length() - input2.length();
    // The first string must be as long as the second or one character longer; any other pair
    // throws IllegalArgumentException.
    if (sizeDifference >= 0 && sizeDifference <= 1) {
      StringBuilder outputBuilder = new StringBuilder(input1.length() + input2.length());
      for (int i = 0; i < input1.length(); i++) {
        outputBuilder.append(input1.charAt(i));
        if (input2.length() > i) {
          outputBuilder.append(input2.charAt(i));
        }
      }
      return outputBuilder.toString();
    }
    throw new IllegalArgumentException("Invalid input received");
  }
}
