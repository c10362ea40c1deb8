package unnamed

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.rensania.aiportrait.AIPortraitAPP

/** A short buzz of the device, for millis ms, as the cut timelines give when a handle is taken. */
fun vibrate(millis: Long) {
    val vibrator = AIPortraitAPP.instance?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (vibrator.hasVibrator()) vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
}
