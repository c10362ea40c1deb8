/*
 * Escapes backslash, double quote, slash and the control characters \b, \f, \n, \r and \t with a
 * backslash so the text can sit inside a JSON string; for example a"b becomes a\"b.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsonEscaper {
  public static final Pattern escapeSequencePattern = Pattern.compile("\\\\.");

  public static final Pattern specialCharPattern = Pattern.compile("[\\\\\"/\b\f\n\r\t]");

  @Nullable
  public static String escape(@Nullable String emailAsStr) {
    // Null and empty input are returned unchanged.
    if (TextUtils.isEmpty(emailAsStr)) {
      return emailAsStr;
    }
    Matcher specialCharMatcher = specialCharPattern.matcher(emailAsStr);
    // The buffer is made only on the first match, so text with nothing to escape is returned as
    // the same instance.
    StringBuffer buffer = null;
    while (specialCharMatcher.find()) {
      if (buffer == null) {
        buffer = new StringBuffer();
      }
      switch (specialCharMatcher.group().charAt(0)) {
      case '\b':
        // appendReplacement treats backslash as an escape character, so each replacement doubles
        // it; this one emits a backslash and then b.
        specialCharMatcher.appendReplacement(buffer, "\\\\b");
        break;
      case '\t':
        specialCharMatcher.appendReplacement(buffer, "\\\\t");
        break;
      case '\n':
        specialCharMatcher.appendReplacement(buffer, "\\\\n");
        break;
      case '\f':
        specialCharMatcher.appendReplacement(buffer, "\\\\f");
        break;
      case '\r':
        specialCharMatcher.appendReplacement(buffer, "\\\\r");
        break;
      case '"':
        specialCharMatcher.appendReplacement(buffer, "\\\\\"");
        break;
      case '/':
        specialCharMatcher.appendReplacement(buffer, "\\\\/");
        break;
      case '\\':
        specialCharMatcher.appendReplacement(buffer, "\\\\\\\\");
        break;
      default:
        break;
      }
    }
    if (buffer == null) {
      return emailAsStr;
    }
    // Copies the text after the last match.
    specialCharMatcher.appendTail(buffer);
    emailAsStr = buffer.toString();
    return emailAsStr;
  }
}
