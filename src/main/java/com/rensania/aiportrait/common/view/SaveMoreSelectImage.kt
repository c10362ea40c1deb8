package com.rensania.aiportrait.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.R
import com.bumptech.glide.Glide
import unnamed.AppUtils
import com.bumptech.glide.request.RequestOptions as LoadOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornersTransformation
import com.bumptech.glide.request.target.SimpleTarget
import unnamed.Styleables
import com.bumptech.glide.request.transition.Transition

/**
 * Loads a picture by URL through Glide with rounded corners and draws it itself, clipped to a
 * rounded rectangle. When currentBg is set, the picture is inset by 10 px and framed by a
 * pink-to-orange outer stroke and a black inner stroke. A loaded picture is kept only if the
 * view's tag equals its URL. Otherwise nothing is drawn.
 */
class SaveMoreSelectImage(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var bitmap: Bitmap? = null
    private var rect = RectF()
    private var cornerRadius = 0

    private val clipPath = Path()
    private val strokePaint = Paint()

    private val cornerTransform: RoundedCornersTransformation
    private val requestOptions: LoadOptions
    private var gradient: LinearGradient? = null

    var currentBg: Boolean = false
    private val bitmapRect = Rect()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.SaveMoreSelectImage)
        // Reads the first attribute of the styleable. The default 0 gives square corners for both
        // the clip and the Glide transform.
        cornerRadius = typedArray.getDimension(0, 0f).toInt()
        typedArray.recycle()

        strokePaint.setColor(Color.WHITE)
        strokePaint.setAntiAlias(true)
        strokePaint.setStyle(Paint.Style.STROKE)
        strokePaint.setStrokeWidth(AppUtils.dp2px(5).toFloat())
        cornerTransform = RoundedCornersTransformation(cornerRadius)
        requestOptions = LoadOptions.bitmapTransform(cornerTransform)
    }

    fun loadImage(url: String, w: Int, h: Int) {
        // Clears the previous picture first, so onDraw draws nothing until the new one arrives.
        bitmap = null
        val target: AIPortraitAPP = AIPortraitAPP.instance!!
        // The request is tied to the application, not to this view's lifecycle.
        Glide.with(target)
                .asBitmap()
                .override(w, h)
                .apply(requestOptions)
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Drops results for an older URL when the view has since been given
                        // another tag, such as a reused list item.
                        if (getTag() == url) {
                            bitmap = resource
                            invalidate()
                        }
                    }
                })

        val colorPink = ContextCompat.getColor(context, R.color.pink)
        val colorOrange = ContextCompat.getColor(context, R.color.orange)
        // Horizontal gradient from pink at x=0 to orange at x=w. It uses the requested size, not
        // the measured view size.
        gradient = LinearGradient(0f, h.toFloat(), w.toFloat(), h.toFloat(), colorPink, colorOrange, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset on every draw so rounded rectangles do not pile up in the path between frames.
        clipPath.reset()

        val bitmap = this.bitmap
        if (bitmap == null || bitmap.isRecycled) {
            return
        }

        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        bitmapRect.set(0, 0, bitmap.width, bitmap.height)

        clipPath.addRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas!!.clipPath(clipPath)

        if (currentBg) {
            // 选中时：图片内缩绘制，外圈渐变描边，内圈黑色描边
            val saveWidth: Int = bitmap.width - 20
            val saveHeight: Int = saveWidth * bitmap.height / bitmap.width
            rect.set(10f, 10f, width - 10f, (saveHeight + 10).toFloat())
            canvas.drawBitmap(bitmap, bitmapRect, rect, null)

            strokePaint.setShader(gradient)
            // The width is set again because the previous selected draw left it at 2 dp.
            strokePaint.setStrokeWidth(AppUtils.dp2px(5).toFloat())
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            // The stroke is centred on the view edge, so half of its 5 dp width falls outside the
            // clip and is cut off.
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), strokePaint)

            // Clears the gradient so the plain black colour takes effect for the inner ring.
            strokePaint.setShader(null)
            strokePaint.setColor(Color.BLACK)
            strokePaint.setStrokeWidth(AppUtils.dp2px(2).toFloat())
            rect.set(7f, 7f, (width - 7).toFloat(), (height - 7).toFloat())
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), strokePaint)
        } else {
            // Unselected pictures are drawn at their own pixel size, offset by 2 px, without
            // scaling to the view.
            canvas.drawBitmap(bitmap, 2f, 2f, null)
        }
    }
}
