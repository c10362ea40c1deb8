/*
 * Turns stack trace elements into text: file name, method name, or a whole element.
 */
package unnamed;

public interface StackTraceFormatter
{
  String formatFileName(StackTraceElement stackTraceElement);

  String formatMethodName(StackTraceElement stackTraceElement);

  String formatElement(StackTraceElement stackTraceElement, boolean firstFlag, boolean secondFlag);
}
