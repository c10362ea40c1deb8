/*
 * Shows a before/after comparison over an ImageFilterView, with the effect bitmap drawn left of a
 * moving vertical divider at splitX and the original bitmap drawn right of it, plus two fading
 * labels. loadCompareImages records the size, builds the animators once through setupAnimators,
 * and starts two Glide loads; once both bitmaps arrive, restartAnimations starts the chain. The
 * animators only write shared fields (splitX, the two scales, the two label alphas), and the sweep
 * animators call invalidate so onDraw reads them each frame. Listeners chain forward sweep, back
 * sweep, forward, back, then a reveal to full width that hides the divider.
 */
package com.rensania.aiportrait.common.view

import android.animation.Animator
import android.animation.ValueAnimator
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
import android.view.View
import android.view.animation.PathInterpolator

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.rensania.aiportrait.AIPortraitAPP
import com.bumptech.glide.Glide

import com.rensania.aiportrait.R.string as AiTextStringIds
import com.blankj.utilcode.util.SizeUtils as KeypadHeightUtils
import unnamed.JobHandle as LoadingState
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundTransform
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class SdCompareView constructor(context: Context, attrs: AttributeSet?) : ImageFilterView(context, attrs) {
    /**
     * Set from hasOriginalImage in loadCompareImages; when false, onDraw draws only the original
     * bitmap at full size with no divider or labels.
     */
    private var compareMode = false  // 控制对比模式开关
    /**
     * Counts finished back sweeps; restartAnimations resets it to 0, and when it reaches 2 the
     * back sweep starts the reveal instead of another forward sweep.
     */
    private var animStage = 0      // 动画状态阶段计数器
    private var fadeInAnimator: ValueAnimator? = null  // 淡入动画渐变动画器
    private var fadeOutAnimator: ValueAnimator? = null  // 淡出动画渐变动画器
    /**
     * Set only by loadCompareImages; onDraw dereferences it with !!, and the bitmaps it draws are
     * only assigned by that same call after this is set.
     */
    private var imageWidth: Float? = null  // 目标图片宽度，控制绘制区域总宽度
    /**
     * Written by loadCompareImages and again by onMeasure from the height spec, so whichever ran
     * last decides the drawn height and the divider gradient.
     */
    private var imageHeight: Float? = null
    private var sweepForwardAnimator: ValueAnimator? = null  // 向外扫动动画器，动画进度从左向右扫动
    private var zoomInAnimator: ValueAnimator? = null  // 效果图放大缩小动画器
    private var pulseAnimator: ValueAnimator? = null  // 原始图放大缩小动画器
    private var alphaInAnimator: ValueAnimator? = null  // 文字透明度渐变动画器
    private var animating = false       // 动画播放标志位
    /**
     * Set true when the reveal ends, so the finished comparison shows no line; restartAnimations
     * clears it.
     */
    private var lineHidden = false      // 分隔线显示隐藏标志位
    private var sweepBackAnimator: ValueAnimator? = null


    // 各类属性动画器，控制缩放、透明度等效果
    private var revealAnimator: ValueAnimator? = null
    private var alphaOutAnimator: ValueAnimator? = null
    private var rotateInAnimator: ValueAnimator? = null
    private var originalBitmap: Bitmap? = null       // 原始图片
    private var bounceAnimator: ValueAnimator? = null
    private var effectBitmap: Bitmap? = null        // 效果图图片
    private var zoomOutAnimator: ValueAnimator? = null
    private var rotateOutAnimator: ValueAnimator? = null

    /**
     * Scratch coordinates for the destination of the bitmap being drawn; each branch of onDraw
     * overwrites all four before use.
     */
    private var clipBottom = 0f          // 裁剪区域边界坐标
    /**
     * Written by the forward, back and reveal animators; onDraw uses it both as a view x and as a
     * bitmap column, and it stays 0 until the first sweep frame.
     */
    private var splitX = 0f               // 动画分割线的 X坐标
    private var oldSd = false            // 为 true 时不绘制对比内容
    private var clipLeft = 0f
    private var clipTop = 0f
    /**
     * Label alphas on a 0–255 scale: this one belongs to the after label and is driven by the fade
     * and rotate animators, beforeTextAlpha by the alphaIn and alphaOut animators.
     */
    private var afterTextAlpha = 0f      // 文字透明度
    private var clipRight = 0f
    private var beforeTextAlpha = 0f
    private var bitmapPaint = Paint()
    private var labelPaint = Paint()         // 绘制标签文字画笔
    private var shadowColor: Int? = 0
    private var dividerPaint = Paint()       // 绘制分隔线和渐变画笔

    private var clipPath = Path()
    /**
     * Reused rectangles so onDraw allocates nothing per frame.
     */
    private var sourceRect = Rect()
    private var boundsF = RectF()
    private var destRect = Rect()
    /**
     * Both scales move between 1.0 and 1.05; onDraw stretches each bitmap's destination by them.
     */
    private var effectScale = 1.0f           // 效果图缩放比例
    private var originalScale = 1.0f         // 原始图缩放比例


    /**
     * Shared by every animator in setupAnimators, so all sweeps, scales and fades ease alike.
     */
    private var interpolator = PathInterpolator(0.32f, 0.82f, 0.48f, 0.98f) // 自定义插值器，控制动画的缓动曲线

    // 圆角配置
    private var cornerRadius = KeypadHeightUtils.dp2px(6f)
    private var roundTransform = RoundTransform(cornerRadius)     // 圆角图片变换器

    private val requestOptions = RequestOptions.bitmapTransform(roundTransform)
    /**
     * Gate read when the forward sweep ends; restartAnimations clears it while cancelling so that
     * end callback cannot chain a back sweep.
     */
    private var animationActive = false      // 动画状态标志
    private var textMargin = 0f

    private var beforeLabel : String ?= null
    private var afterLabel : String ?= null

    // Gradient to use for the divider line's color.
    private fun getShader() : LinearGradient {
        val dividerColors = intArrayOf(Color.argb(0, 255, 255, 255),
            Color.argb(255, 255, 255, 255))
        val dividerGradientPositions = floatArrayOf(0.0f, 1.0f)
        // The ramp runs from transparent at (splitX, 0) to opaque at (splitX+20, imageHeight/2)
        // and MIRROR reverses it beyond that, so along a vertical line at that x the alpha rises
        // from 0 at the top to about full at mid-height and falls back near the bottom; splitX is
        // read once, when the shader is built.
        return LinearGradient(splitX, 0f, splitX + 20f, imageHeight!! / 2,
            dividerColors, dividerGradientPositions,
            Shader.TileMode.MIRROR)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        /* 逻辑说明：
        1. 如果 `oldSd` 为 true，不绘制对比内容。
        2. 当 compareMode 开启时，展示效果图、原图对比及文字渐变动画。
            - 原图部分根据滑动进度裁剪绘制，营造对比过渡效果。
            - 效果图部分同样根据滑动进度裁剪和缩放。
            - 绘制标签文字（原图标签、效果图标签）带透明度渐变。
            - 若未隐藏分隔线（lineHidden 为 false），绘制原图和效果图之间的分隔线。
        3. compareMode 关闭时，仅绘制原图。
    */
        if (!oldSd) {

            // Effect and original are drawn into non-overlapping spans that meet at splitX, so
            // together they cover the width.
            if (compareMode) {
                // 绘制原始图片部分（对比区域）
                originalBitmap?.takeIf { !it.isRecycled && compareMode }?.let { bitmap ->
                    // 绘制原图右侧区域（逐步显示对比动画效果）
                    canvas.save()
                    // The source is the original's columns from the divider to the right edge,
                    // over the full height.
                    val startX = splitX.toInt()
                    val endX = imageWidth!!.toInt()
                    val endY = imageHeight!!.toInt()
                    sourceRect.set(startX, 0, endX, endY)

                    clipLeft = sourceRect.left.toFloat()
                    clipTop = sourceRect.top.toFloat()
                    // Only right and bottom are scaled, so the original grows toward the lower
                    // right while staying pinned to the divider: width 1000, height 1200, splitX
                    // 400, scale 1.05 gives dest (400, 0, 1050, 1260), drawing 600 source columns
                    // 650 wide.
                    clipRight = sourceRect.right * originalScale
                    clipBottom = sourceRect.bottom * originalScale

                    destRect.set(clipLeft.toInt(), clipTop.toInt(), clipRight.toInt(), clipBottom.toInt())

                    canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint)
                    canvas.restore()
                }

                // 绘制效果图部分（左侧区域，根据分割线动画缩放和裁剪）
                effectBitmap?.takeIf { !it.isRecycled }?.let { bitmap ->
                    canvas.save()
                    // Source is the effect's columns left of the divider; while splitX is 0 this
                    // rect is empty and nothing is drawn.
                    sourceRect.set(0, 0, splitX.toInt(), imageHeight!!.toInt())

                    // The left edge moves past the view's left side as the scale grows while the
                    // right edge stays at the divider: width 1000 and scale 1.05 give left -50 and
                    // bottom scaled by 1.05.
                    val widthAdjustment = imageWidth!! * (1 - effectScale)
                    clipLeft = widthAdjustment
                    clipTop = sourceRect.top * effectScale
                    clipRight = sourceRect.right.toFloat()
                    clipBottom = sourceRect.bottom * effectScale

                    destRect.set(clipLeft.toInt(), clipTop.toInt(), clipRight.toInt(), clipBottom.toInt())
                    canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint)
                    canvas.restore()
                }

                // 绘制文字标签，实现透明度和阴影渐变效果
                canvas.save()
                // Float alpha is truncated to an int, and the shadow uses the same alpha so it
                // fades with the text.
                labelPaint.alpha = afterTextAlpha.toInt()
                shadowColor = Color.argb(afterTextAlpha.toInt(), 128, 128, 128)
                labelPaint.setShadowLayer(5f, 1f, 1f, shadowColor!!)
                // The after label sits 30% of the view width left of the divider and the before
                // label 5% right of it, both at 90% of the height; width 1000 and splitX 500 put
                // them at x 200 and 550.
                canvas.drawText(afterLabel!!, (splitX - width * 0.3).toFloat(), (height * 0.9).toFloat(), labelPaint)

                labelPaint.alpha = beforeTextAlpha.toInt()
                shadowColor = Color.argb(beforeTextAlpha.toInt(), 128, 128, 128)
                labelPaint.setShadowLayer(5f, 1f, 1f, shadowColor!!)
                canvas.drawText(beforeLabel!!, (splitX + (width * 0.05)).toFloat(), (height * 0.9).toFloat(), labelPaint)
                canvas.restore()

                // 绘制分隔线（如果未被隐藏）
                if (!lineHidden) {
                    // Spans the full image height and takes its colour from the gradient shader
                    // that onMeasure set on dividerPaint.
                    canvas.drawLine(splitX, 0f, splitX, imageHeight!!, dividerPaint)
                }
            } else {
                // 仅绘制原图（不启用对比动画）
                originalBitmap?.takeIf { !it.isRecycled }?.let { bitmap ->
                    sourceRect.set(0, 0, imageWidth!!.toInt(), imageHeight!!.toInt())
                    // Source and destination rects are the same, so the original is drawn unscaled
                    // from the top-left corner.
                    canvas.drawBitmap(bitmap, sourceRect, sourceRect, bitmapPaint)
                }
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Assigned before getShader runs, because getShader dereferences imageHeight with !!.
        imageHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()

        val dividerShader = getShader()
        dividerPaint.shader = dividerShader
    }

    /**
     * Labels come from string resources once, and animationActive starts true so a forward sweep
     * can chain even before any restart.
     */
    init {
        labelPaint = Paint().apply {
            strokeWidth = 2f
            textSize = 30f
            color = Color.WHITE
            isFakeBoldText = true
            style = Paint.Style.FILL
            isAntiAlias = true
            // This initial white shadow is replaced in onDraw by a grey one whose alpha follows
            // each label.
            setShadowLayer(5f, 1f, 1f, color)
        }
        dividerPaint = Paint().apply {
            strokeWidth = 5f
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        textMargin = KeypadHeightUtils.dp2px(16f).toFloat()
        beforeLabel = context.resources.getString(AiTextStringIds.before)
        afterLabel  = context.resources.getString(AiTextStringIds.after)
        animationActive = true
        shadowColor = Color.argb(0, 128, 128, 128)
        bitmapPaint = Paint().apply {
            isAntiAlias = true  // 抗锯齿平滑边缘
            isFilterBitmap = true  // 图片缩放时启用过滤
        }
    }

    // 重新启动动画流程（清理状态后从头开始播放动画）
    fun restartAnimations() {
        // ValueAnimator.cancel also delivers onAnimationEnd to listeners of a running animator, so
        // animationActive is cleared first to keep the forward sweep's end handler from chaining a
        // back sweep.
        animStage = 0
        lineHidden = false
        animationActive = false

        // 停止所有动画
        sweepForwardAnimator?.cancel()
        sweepBackAnimator?.cancel()
        revealAnimator?.cancel()
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
        rotateInAnimator?.cancel()
        rotateOutAnimator?.cancel()
        alphaInAnimator?.cancel()
        alphaOutAnimator?.cancel()
        zoomOutAnimator?.cancel()
        zoomInAnimator?.cancel()
        pulseAnimator?.cancel()
        bounceAnimator?.cancel()

        afterTextAlpha = 0f
        beforeTextAlpha = 0f
        // Re-enabled after the cancels so the freshly started forward sweep can chain normally.
        animationActive = true

        // Only the forward sweep and the after-label fade-in are started here; every other
        // animator is started by listeners. If setupAnimators has not run, both are null and
        // nothing plays.
        sweepForwardAnimator?.start()
        fadeInAnimator?.start()
    }

    // 设置对比展示动画逻辑的方法
    fun setupAnimators(width: Int) {
        // 向前扫描分隔线动画，从左侧移动到右侧
        sweepForwardAnimator = ValueAnimator.ofFloat(
            (width * 0.05).toFloat(), (width * 0.95).toFloat()
        ).apply {
            // Moves the divider from 5% to 95% of width, for example 50 to 950 for width 1000,
            // over 1.5 s; its start grows the original and settles the effect back to 1.0.
            duration = 1500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener {
                splitX = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                    pulseAnimator?.start()
                    zoomOutAnimator?.start()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Starts the back sweep and swaps the scale roles with bounce and zoomIn,
                    // while the after label fades out and the before label fades in.
                    if (animStage <= 2 && animationActive) {
                        animating = false
                        sweepBackAnimator?.start()
                        fadeOutAnimator?.start()
                        alphaInAnimator?.start()
                        bounceAnimator?.start()
                        zoomInAnimator?.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // 缩小动画，用于效果图尺寸恢复
        zoomOutAnimator = ValueAnimator.ofFloat(1.05f, 1.0f).apply {
            // The 1.2 s scale animations are shorter than the 1.5 s sweeps, so each scale settles
            // before the sweep that started it ends.
            duration = 1200
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { effectScale = it.animatedValue as Float }
        }

        // 放大动画，用于效果图的缩放
        zoomInAnimator = ValueAnimator.ofFloat(1.0f, 1.05f).apply {
            duration = 1200
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { effectScale = it.animatedValue as Float }
        }

        // 脉冲动画，用于原图的缩放
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.05f).apply {
            duration = 1200
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { originalScale = it.animatedValue as Float }
        }

        // 回退动画，用于原图的缩放及弹跳效果
        bounceAnimator = ValueAnimator.ofFloat(1.05f, 1.0f).apply {
            duration = 1200
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { originalScale = it.animatedValue as Float }
        }

        // 展示分隔线动画
        revealAnimator = ValueAnimator.ofFloat(
            (width * 0.05).toFloat(), width.toFloat()
        ).apply {
            // Runs the divider from 5% to the full width, so the effect image ends covering the
            // view and the original's span is empty.
            duration = 1500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener {
                splitX = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                    pulseAnimator?.start()
                    zoomOutAnimator?.start()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Nothing is started here, so the reveal ends the chain with the divider
                    // hidden.
                    animating = false
                    lineHidden = true
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // 向后扫描分隔线动画，从右侧移动到左侧
        sweepBackAnimator = ValueAnimator.ofFloat(
            (width * 0.95).toFloat(), (width * 0.05).toFloat()
        ).apply {
            duration = 1500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener {
                splitX = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Trace from a restart: the first back sweep makes the stage 1 and runs
                    // forward again; the second makes it 2 and starts the reveal with the after
                    // label's rise to 180.
                    animStage++
                    if (animStage == 2) {
                        revealAnimator?.start()
                        rotateInAnimator?.start()
                    } else {
                        sweepForwardAnimator?.start()
                    }
                    // Started after every back sweep, including the one before the reveal.
                    fadeInAnimator?.start()
                    alphaOutAnimator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // 淡入动画
        fadeInAnimator = ValueAnimator.ofFloat(0f, 255f).apply {
            duration = 1000
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { afterTextAlpha = it.animatedValue as Float }
        }

        // 淡出动画
        fadeOutAnimator = ValueAnimator.ofFloat(255f, 0f).apply {
            duration = 500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { afterTextAlpha = it.animatedValue as Float }
        }

        // 效果图标签透明度升至 180
        rotateInAnimator = ValueAnimator.ofFloat(0f, 180f).apply {
            duration = 500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { afterTextAlpha = it.animatedValue as Float }
        }

        // 效果图标签透明度从 180 降至 0
        rotateOutAnimator = ValueAnimator.ofFloat(180f, 0f).apply {
            duration = 1000
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { afterTextAlpha = it.animatedValue as Float }
        }

        // 透明度增强动画
        alphaInAnimator = ValueAnimator.ofFloat(0f, 255f).apply {
            duration = 1000
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { beforeTextAlpha = it.animatedValue as Float }
        }

        // 透明度减弱动画
        alphaOutAnimator = ValueAnimator.ofFloat(255f, 0f).apply {
            duration = 500
            interpolator = this@SdCompareView.interpolator
            addUpdateListener { beforeTextAlpha = it.animatedValue as Float }
        }

        // rotateInAnimator 结束后启动 rotateOutAnimator
        rotateInAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                rotateOutAnimator?.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    fun setOldSd(oldSd: Boolean) {
        // Only suppresses this view's comparison drawing; super.onDraw still runs.
        this.oldSd = oldSd
    }

    fun clearBitmaps() {
        // Drops the bitmap references without recycling them, re-enables comparison drawing, and
        // redraws without bitmaps.
        oldSd = false
        originalBitmap = null
        effectBitmap = null
        invalidate()
    }

    fun loadCompareImages(
        width: Int, height: Int,
        oldBitmap: String, effectBitmap: String,
        hasOriginalImage: Boolean, token: String?, view: View
    ) {
        // Resets both bitmaps so onDraw shows nothing from an earlier call until the new loads
        // arrive.
        compareMode = hasOriginalImage
        oldSd = false
        imageWidth = width.toFloat()
        imageHeight = height.toFloat()
        originalBitmap = null
        this.effectBitmap = null
        // Animators are built once, with the first width passed in; later calls with another width
        // keep the first sweep ranges.
        if (sweepForwardAnimator == null) {
            setupAnimators(width)
        }
        // Each observer callback increments loadedCount, and on the second one the view redraws
        // and restarts the animation chain.
        val loadingState = LoadingState(0)
        var loadedCount = 0
        loadingState.observe { _ ->
            loadedCount++
            if (loadedCount == 2) {
                this@SdCompareView.invalidate()
                restartAnimations()
            }
        }
        // Requests go through the application instance rather than this view, with both images
        // sized to width by height.
        Glide.with(AIPortraitAPP.instance!!)
            .asBitmap()
            .override(width, height)
            .load(oldBitmap)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // A result is applied only if the view's tag still equals the token given for
                    // this call, so a load for an earlier token is ignored once the tag has
                    // changed.
                    if (view.tag == token) {
                        originalBitmap = resource
                        // Each image writes its own value, 1 for the original and 2 for the
                        // effect.
                        loadingState.value = 1
                        this@SdCompareView.invalidate()
                    }
                }

                override fun onLoadCleared(drawable: Drawable?) {}
            })
        Glide.with(AIPortraitAPP.instance!!)
            .asBitmap()
            .override(width, height)
            .load(effectBitmap)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // Same token check as for the original; onDraw's isRecycled checks skip a
                    // bitmap that has since been recycled.
                    if (view.tag == token) {
                        this@SdCompareView.effectBitmap = resource
                        loadingState.value = 2
                        this@SdCompareView.invalidate()
                    }
                }

                override fun onLoadCleared(drawable: Drawable?) {}
            })
    }

}
