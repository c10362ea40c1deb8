package unnamed

import java.util.Locale

/** Times for the video toolkit's command lines. */
object TimeFormatter {
    /** 75500 ms as "00:01:15.500". */
    fun formatMillis(millis: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d.%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000)
}
