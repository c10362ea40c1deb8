package unnamed

import android.content.Context
import android.graphics.Matrix
import android.view.TextureView

/** The surface a video plays on, the video scaled to fill it and its overflow cropped. */
class CropView(context: Context) : TextureView(context) {
    private var videoWidth = 0f
    private var videoHeight = 0f

    /** The video's own size; 0 until the player reports it. */
    fun setSize(width: Float, height: Float) {
        if (width == videoWidth && height == videoHeight) return
        videoWidth = width
        videoHeight = height
        crop()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        crop()
    }

    private fun crop() {
        if (videoWidth <= 0f || videoHeight <= 0f || width == 0 || height == 0) return
        val scale = maxOf(width / videoWidth, height / videoHeight)
        setTransform(Matrix().apply { setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f) })
    }
}
