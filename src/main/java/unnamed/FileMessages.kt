/*
 * Builds an error message from the file, adding " -> other" and ": message" only when present,
 * e.g. a.txt, b.txt and "exists" give "a.txt -> b.txt: exists".
 */
package unnamed

import java.io.File

fun buildFailureMessage(file: File, other: File?, message: String?): String {
    val builder = StringBuilder()
    builder.append(file)
    if (other != null) {
        builder.append(" -> ")
        builder.append(other)
    }
    if (message != null) {
        builder.append(": ")
        builder.append(message)
    }
    return builder.toString()
}
