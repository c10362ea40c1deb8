package unnamed

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils

/** Parses this JSON text into a [T] with the app's Gson. */
inline fun <reified T> String.json(): T = GsonUtils.fromJson(this, T::class.java)

/** Writes this text to the error log. */
fun String.e() {
    Log.e("TAG", this)
}

/** Whether this text is an e-mail address. */
fun String.isValidEmail(): Boolean = RegexUtils.isEmail(this)
