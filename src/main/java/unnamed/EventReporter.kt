/*
 * Builds analytics bundles and sends them through Event.event. One method adds timing, per-size
 * rate and country fields only when the output file exists. Another picks an alert or failure
 * event depending on whether the code appears in a fixed list.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import java.io.File

object EventReporter {

    suspend fun eventHandle(
            context: Context,
            event: String,
            startTime: Long,
            endTime: Long,
            outputFile: File
    ) {
        // A null label from AppUtils.getTimeLabel falls back to 0.1.
        val timeLabel =
                AppUtils.getTimeLabel(startTime - endTime) ?: 0.1
        val countryCode = CountryResolver.resolve(context)

        val bundle = Bundle()
        // When the output is missing or is not a regular file, the event is still sent, but with
        // an empty bundle.
        if (outputFile.isFile && outputFile.exists()) {
            val actualTimeSpent =
                    AppUtils.formatDuration(
                            AppUtils.calculateRate(outputFile.length(), startTime, endTime).toLong()
                    )
            bundle.putString("Time", timeLabel.toString())
            bundle.putString("TimePerMB", actualTimeSpent)
            bundle.putString("Time_Country", "${timeLabel}_$countryCode")
        }
        Event.event(context, event, bundle)
    }

    fun reportPortraitResult(context: Context, name: String, code: Int) {
        if (isSuccessCode(code)) {
            // Success events carry only the code, while failure events also carry the template
            // name.
            Event.event(context, "Portrait_Alert", Bundle().apply {
                putString("item_name", "$code")
            })
        } else {
            Event.event(context, "Portrait_Failure", Bundle().apply {
                putString("Template", name)
                putString("item_name", "$code")
            })
        }
    }

    fun isSuccessCode(code: Int): Boolean {
        // Only these seven codes count as failures; any other value, including 0, is treated as
        // success.
        return !(code == -8 ||
                 code == -403 ||
                 code == 500 ||
                 code == 400 ||
                 code == 404100 ||
                 code == -102 ||
                 code == -3)
    }

}
