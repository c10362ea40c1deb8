/*
 * Turns the share SDK's callbacks into a broadcast carrying an integer code, which the receiver
 * registered by TikTokShare picks up. Each handled outcome then finishes the activity that
 * received the SDK's result.
 */
package unnamed

import android.app.Activity
import android.content.Intent

class ShareResultListener(private val activity: Activity) : ResultCallback4 {

    /**
     * 接收分享结果
     */
    override fun onResp(response: BaseResp?) {
        // 4 为分享响应类型
        if (response != null && response.type == 4) {
            val shareResponse: ShareResponse = response as ShareResponse
            val intent = Intent("com.rensania.share.tiktok.resp.action")
            intent.putExtra("code", shareResponse.errorCode)
            "onResp tt 分享: 错误代码 " + shareResponse.errorCode
            "onResp tt 分享: 错误详细代码 " + shareResponse.subErrorCode
            activity.sendBroadcast(intent)
            // Finishing here closes the activity that handled the SDK reply, leaving the one that
            // started the share to receive the broadcast.
            activity.finish()
        }
    }

    /**
     * 接收分享取消
     */
    override fun onCancel(intent: Intent?) {
        val intent = Intent("com.rensania.share.tiktok.resp.action")
        // A cancel reports -1, the same value the receivers fall back to when no code extra is
        // present.
        intent.putExtra("code", -1)
        activity.sendBroadcast(intent)
        activity.finish()
    }

    /**
     * 接收分享错误
     */
    override fun onError(apiError: ApiError?) {
    }


}
