/*
 * Declares a Boolean-returning callback for forwarded activity results, a data class holding the
 * same three values, and a static factory that returns a new ActivityResultListenerImpl.
 */
package unnamed

import android.content.Intent

/** 外部需要监听Activity 结果的组件实现该接口 */
interface ActivityResultListener {

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean
    data class ActivityResultParameters(
        public val requestCode: Int,
        public val resultCode: Int,
        public val data: Intent?
    )
    companion object {

        @JvmStatic
        fun createListener() : ActivityResultListener{
            return ActivityResultListenerImpl()
        }
    }
}
