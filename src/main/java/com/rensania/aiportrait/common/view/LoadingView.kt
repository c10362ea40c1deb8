/*
 * Shows a picture loaded through Glide with rounded corners and traces a progress stroke around
 * its border, clockwise from the top centre. loadImage fetches and scales the bitmap, and its
 * requestLayout makes onMeasure fix the view size, the start point and the perimeter. Nothing is
 * measured or drawn until that bitmap exists. Either setProgress turns a percentage into a length
 * along the perimeter. onDraw extends the shared progressPath through one border stage per frame,
 * setting a done flag when a stage ends so later frames move on.
 */
package com.rensania.aiportrait.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.View
import com.rensania.aiportrait.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.BitmapUtils
import unnamed.CoroutineScopes
import com.blankj.utilcode.util.ScreenUtils
import unnamed.Styleables
import unnamed.AppUtils.calculateScale
import unnamed.dp
import unnamed.dpToPx

class LoadingView constructor(
    context: Context,  attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Set only by the Glide callback in loadImage; while null, onDraw draws nothing and onMeasure
     * keeps the default size.
     */
    private var bitmap: Bitmap? = null
    /**
     * Replaced in init by the styled attribute, which falls back to 0 when absent.
     */
    private var cornerRadius: Float = dpToPx(50)
    /**
     * Both widths come from the same attribute in init and are not changed afterwards, so the edge
     * methods' switching between them keeps one width.
     */
    private var strokeWidth: Float = 0f
    private var strokeWidthStart: Float = 0f
    private var color: Int = 0
    private var progressPercent = 0f
    /**
     * Stroke length in pixels from the top centre along the border; the edge methods map it to an
     * x or y position.
     */
    private var progressLength = 0f
    /**
     * Where the last drawn segment ended; each stage moves to this point before extending.
     */
    private var progressX = 0f
    private var progressY = 0f
    private val progressPath = Path()
    /**
     * Length treated as 100 percent; it stays zero until onMeasure runs, so progress set before
     * that yields length 0.
     */
    private var perimeter = 0f
    /**
     * Own copies of the measured size, filled in onMeasure; every path coordinate uses these.
     */
    private var width = 0
    private var height = 0
    private val bitmapPaint: Paint
    private var strokePaint: Paint? = null
    private var aspectRatio: Float? = null
    private var clipPath = Path()
    private var cProgress = 0f
    private var transformation: RoundedCorners? = null
    private var glideOptions: RequestOptions? = null

    init {
        // 初始化 glide
        val a = context.obtainStyledAttributes(attrs, Styleables.LoadingView)
        // 下标 3: 圆角半径, 1: 线宽, 0: 线条颜色
        cornerRadius = a.getDimension(3, 0f).toInt().toFloat()
        strokeWidthStart = a.getDimension(1, 0f).toInt().toFloat()
        color = a.getColor(0, resources.getColor(R.color.white, null))
        strokeWidth = strokeWidthStart

        // RoundedCorners takes an Int, so cornerRadius was truncated above; the same radius then
        // shapes the bitmap corners, the clip and the stroke.
        transformation = RoundedCorners(cornerRadius.toInt())
        glideOptions = RequestOptions.bitmapTransform(transformation!!)

        // The typed array is recycled only after every attribute has been read.
        a.recycle()

        bitmapPaint = Paint().apply {
            isAntiAlias = true
            // 153 of 255 draws the picture at about 60 percent opacity beneath the stroke.
            alpha = 153
        }
    }

    /**
     * Checked on every step of the animated setProgress; once true, that call releases its lock
     * and returns.
     */
    var stop = false

    fun loadImage(path: String,block: () -> Unit) {
        val dimens = BitmapUtils.getBitmapSizeByPath(path)
        // Available area: screen width less 37dp per side, screen height less 370dp in total.
        val targetSize = Rect(
            0,
            0,
            ScreenUtils.getScreenWidth() - 37.dp * 2,
            ScreenUtils.getScreenHeight() - (37 + 100 + 100 + 133).dp
        )

        // 根据原图宽高和目标展示区域 可用的宽高 ，计算出要缩小多小才能接近目标区域
        val scaleFactor = calculateScale(
            Size(targetSize.width(), targetSize.height()), dimens[0], dimens[1]
        )

        // 新的缩放的宽高
        val bitmapWidth = (dimens[0] * scaleFactor).toInt()
        val bitmapHeight = (dimens[1] * scaleFactor).toInt()
        val request = Glide.with(context)
            .asBitmap()
            .load(path)
            .override(bitmapWidth, bitmapHeight)
        request.apply(glideOptions!!)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Storing the bitmap and ratio before requestLayout lets onMeasure size the
                    // view from them; block runs only after the image arrives.
                    bitmap = resource
                    aspectRatio = resource.height.toFloat() / resource.width
                    requestLayout()
                    block.invoke()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })

        // Built with the current width and colour. The edge methods later reset only its width,
        // and they dereference it with !!.
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@LoadingView.strokeWidth
            strokeCap = Paint.Cap.ROUND // 设置笔刷的笔端为圆
            color = this@LoadingView.color
        }
    }

    /**
     * Sets the stroke to [value] percent at once and redraws; a caller that steps the percentage
     * itself, one point per tick, uses this in place of the animated form below.
     */
    fun setProgress(value: Int) {
        progressPercent = (value * 0.01).toFloat()
        progressLength = perimeter * progressPercent
        invalidate()
    }

    /**
     * Animates from the current length to the target in 50 steps about 10 ms apart. lock is
     * released once on each exit (stop, cancellation or completion), so a caller that takes a
     * permit first always gets it back.
     */
    suspend fun setProgress(value: Int,lock: Semaphore) {
        val wrp = progressLength
        progressPercent = (value * 0.01).toFloat()
        val dep = perimeter * progressPercent
        val pp = dep - wrp
        "setProgress 当前进度: $wrp"
        "setProgress 完整进度: $dep"
        "setProgress 需要添加的进度: $pp"

        // Step size: moving from 100 to a target of 700 gives 600 / 50 = 12 pixels per step.
        val p = pp/50f
        try {
        for (i in 1 until 51) {
            if (stop) {
                lock.release()
                return
            }
            progressLength = wrp + p * i
            // The last step takes the exact target so float rounding in wrp + p * i leaves no gap.
            if (i == 50) {
                // 最后一个到最大
                progressLength = dep
            }

            "setProgress: $progressLength"
            // The pause sets the animation pace, and cancellation surfaces here.
            delay(10)
            // Each branch mirrors the early-return test of the edge method onDraw would pick, so
            // steps inside a corner gap trigger no frame; value 100 forces a frame when no earlier
            // branch matched.
            withContext(CoroutineScopes.scope) {
                if (
                    !topDone && progressX < (width - cornerRadius)
                ) {
                    invalidate()
                } else if (!rightDone && progressY < (height - cornerRadius) && progressLength > (width/2+cornerRadius)) {
                    invalidate()
                } else if (!leftDone && progressX < (width - cornerRadius) && progressLength > (width/2+cornerRadius+ height)){
                    invalidate()
                } else if(!bottomDone && progressY >= (height - cornerRadius) && progressLength > (width/2+cornerRadius+ height + width)) {
                    invalidate()
                } else if (value == 100) {
                    invalidate()
                }
            }

        }
        } catch (e: CancellationException) {
            // Released before rethrowing so a cancelled animation does not keep the permit.
            lock.release()
            throw e
        }
        lock.release()
    }

    /**
     * Clip to the rounded rectangle, draw the dimmed bitmap, then run only the first stage whose
     * done flag is false; a finished stage hands over on the next frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            clipPath.apply {
                reset()
                addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, Path.Direction.CW)
            }
            canvas?.clipPath(clipPath)
            canvas?.drawBitmap(it, 0f, 0f, bitmapPaint)

            if (!topDone) {
                drawTopEdge(canvas)
            } else if(!rightDone){
                drawRightEdge(canvas)
            } else if (!leftDone) {
                drawLeftEdge(canvas)
            } else if (!bottomDone){
                drawBottomEdge(canvas)
            }else {
                drawTopLeftCorner(canvas)
            }
        }
    }

    /**
     * Stage flags in drawing order: topDone for the top edge, rightDone for the right edge,
     * leftDone for the bottom edge drawn leftwards, bottomDone for the left edge drawn upwards.
     * Nothing shown resets them.
     */
    private var topDone = false
    private var rightDone = false
    private var leftDone = false
    private var bottomDone = false
    // 绘制上边的两个点
    private fun drawTopEdge(canvas: Canvas?) {
        if (progressX > (width - cornerRadius)) {
            return
        }
        // 保持起点不变
        progressPath.moveTo(progressX, 0f)
        "起点: $progressX,$progressY "
        "长度百分比: $progressPercent"
        "长度: $progressLength"
        // With width 300 and radius 50, x = 150 + length while below 250, so this stage ends once
        // length reaches 100. It then adds the top-right curve and sets progressY to 50.
        if (width/2 + progressLength < (width - cornerRadius)) {
            strokePaint?.apply { strokeWidth = this@LoadingView.strokeWidth }
            progressX = width/2 + progressLength
            progressPath.lineTo(progressX,0f)
        } else {
            topDone = true
            progressY = cornerRadius
            strokePaint?.apply { strokeWidth = strokeWidthStart }
            progressPath.lineTo(width - cornerRadius, 0f)
            progressPath.quadTo(width.toFloat(), 0f, width.toFloat(), cornerRadius)
        }
        if (canvas != null) {
            // progressPath keeps every earlier segment, so this strokes the whole trail so far.
            canvas.drawPath(progressPath, strokePaint!!)
        }
    }

    // 绘制右边的两个点
    private fun drawRightEdge(canvas: Canvas?) {
        // 是否超过
        if (progressY > (height - cornerRadius) || progressLength <= (width/2+cornerRadius)) {
            // With width 300 and radius 50, the right edge starts only after length 200.
            return
        }

        // 保持起点不变
        progressPath.moveTo(width.toFloat(), progressY)
        "起点: $progressX,$progressY "
        "长度百分比: $progressPercent"
        "长度: $progressLength"
        // This is the length past the top centre, used as the y position.
        cProgress = progressLength - width/2
        // y is the length minus half the width; with height 400 the edge runs until length 500,
        // then the bottom-right curve ends the stage.
        if (cProgress < (height - cornerRadius)) {
            strokePaint?.apply { strokeWidth = this@LoadingView.strokeWidth }
            progressY = cProgress
            progressPath.lineTo(width.toFloat(),progressY)
        } else {
            rightDone = true
            progressY = height.toFloat()
            strokePaint?.apply { strokeWidth = strokeWidthStart }
            progressPath.lineTo(width.toFloat(), progressY - cornerRadius)
            progressPath.quadTo(width.toFloat(), height.toFloat(), width - cornerRadius, height.toFloat()) // 右下角的圆角
        }
        if (canvas != null) {
            canvas.drawPath(progressPath, strokePaint!!)
        }
    }

    // 从右下角向左绘制底边
    private fun drawLeftEdge(canvas: Canvas?) {
        // 是否超过
        if (progressX > (width - cornerRadius) || progressLength <= (width/2+cornerRadius+ height)) {
            // Waits until length passes width/2 + radius + height, e.g. 150 + 50 + 400 = 600.
            return
        }

        // 保持起点不变
        progressPath.moveTo(width - cornerRadius, progressY)
        "起点: $progressX,$progressY "
        "长度百分比: $progressPercent"
        "长度: $progressLength"
        // x runs leftwards from the right side: length 700 gives 300 - (700 - 600) = 200. At or
        // below the radius, the bottom-left curve ends the stage and progressY becomes height -
        // radius.
        cProgress = width - (progressLength - (width/2+cornerRadius+ height))
        "cProgress: $cProgress"
        if (cProgress > cornerRadius) {
            progressX = cProgress
            progressPath.lineTo(cProgress, progressY)
            strokePaint?.apply { strokeWidth = this@LoadingView.strokeWidth }
        } else {
            leftDone = true
            progressY = (height - cornerRadius)
            progressPath.lineTo(cornerRadius, height.toFloat())
            strokePaint?.apply { strokeWidth = strokeWidthStart }
            progressPath.quadTo(0f, height.toFloat(), 0f, height - cornerRadius) // 左下角的圆角
        }
        if (canvas != null) {
            canvas.drawPath(progressPath, strokePaint!!)
        }
    }

    // 从左下角向上绘制左边
    private fun drawBottomEdge(canvas: Canvas?) {
        // 是否超过
        if (progressY < (height - cornerRadius) || progressLength <= (width/2+cornerRadius+ height+width)) {
            // Waits until length passes width/2 + radius + height + width, e.g. 900.
            return
        }

        // 保持起点不变
        progressPath.moveTo(0f, progressY)
        "起点: $progressX,$progressY "
        "长度百分比: $progressPercent"
        "长度: $progressLength"
        // y climbs from the bottom: length 1000 gives 400 - (1000 - 900) = 300. At or below the
        // radius, the top-left curve ends the stage and progressX becomes the radius.
        cProgress = height - (progressLength - (width/2+cornerRadius+ height+width))
        "cProgress: $cProgress"
        if (cProgress > cornerRadius) {
            "startY: $cProgress"
            progressPath.lineTo(0f, cProgress)
            strokePaint?.apply { strokeWidth = this@LoadingView.strokeWidth }
        } else {
            bottomDone = true
            progressX = cornerRadius
            progressPath.lineTo(0f, cornerRadius)
            strokePaint?.apply { strokeWidth = strokeWidthStart }
            progressPath.quadTo(0f, 0f, cornerRadius, 0f) // 左上角的圆角
        }
        if (canvas != null) {
            canvas.drawPath(progressPath, strokePaint!!)
        }

    }


    // 绘制左上角的点
    private fun drawTopLeftCorner(canvas: Canvas?) {
        "drawTopLeft: $progressPercent"
        // progressPercent truncates to 1 only for 100 to 199 percent, so the closing line back to
        // the top centre appears only then.
        if (progressPercent.toInt() == 1) {
            progressPath.moveTo(progressX, 0f)
            progressPath.lineTo((width / 2).toFloat(), 0f)
            strokePaint?.apply { strokeWidth = this@LoadingView.strokeWidth }
        } else {
            return // 消耗空
        }
        if (canvas != null) {
            canvas.drawPath(progressPath, strokePaint!!)
        }
    }

    /**
     * With a bitmap, width is the screen width less 74dp, or the bitmap width if smaller, and
     * height follows the aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (bitmap != null) {
            val desiredWidth = (ScreenUtils.getScreenWidth() - 37.dp * 2).let { width ->
                width.takeIf { bitmap!!.width >= it } ?: bitmap!!.width
            }
            width = desiredWidth
            height = (aspectRatio!! * width).toInt()
            progressX = (width/2).toInt().toFloat()
            // Outline less four stroke widths: 300 by 400 with stroke 4 gives 600 + 800 - 16 =
            // 1384.
            perimeter = width*2f+2*height - 4*strokeWidth
            centerY = width / 2 - cornerRadius
            setMeasuredDimension(width, height)
        }
    }
    var centerY = 0f

    companion object
}
