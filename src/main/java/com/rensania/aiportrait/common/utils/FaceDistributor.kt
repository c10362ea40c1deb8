/*
 * Detects faces in an image file and cuts a face-centred crop from it for an AI portrait input.
 * detectFaces corrects EXIF orientation into a cached JPEG when needed, decodes a downsampled
 * copy, and runs FaceDetector, falling back to FaceLandmarkFallback when no face is found. It then
 * scales every box back to full-file pixels. clipFaceAndSave keeps the largest box and labels its
 * quarter relative to the image centre, reading the target width-to-height ratio from the model's
 * first input. It then takes an edge-anchored crop when one already holds the face, or else grows
 * the face rect toward an edge, recentres it as 1:1 or 3:4, may tighten it with retryClip, and
 * saves a JPEG.
 */
package com.rensania.aiportrait.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.os.Parcelable
import androidx.exifinterface.media.ExifInterface
import com.rensania.aiportrait.model.faceBean.FaceBox
import com.rensania.aiportrait.model.functionBean.AIPhotoModel
import com.rensania.aiportrait.model.materialApiBean.IntPut
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import unnamed.AppDirs
import unnamed.AppUtils
import com.blankj.utilcode.util.GsonUtils
import unnamed.BitmapUtils
import unnamed.BitmapUtils2
import unnamed.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import unnamed.FaceDetector
import unnamed.FaceLandmarkFallback
import unnamed.LogWriter
import kotlin.math.min as minInt

/**
 * Keeps no state between calls. clipToPosition, clipToPositionVertical, tryFitPosition,
 * tryExpandClip and retryClip write their result into a Rect argument instead of returning a new
 * Rect, so callers must pass Rects they accept having overwritten.
 */
object FaceDistributor {
    /**
     * Called by detectFaces just after the result is resumed, with step 1 for primary detector
     * results and step 2 for FaceLandmarkFallback results.
     */
    fun notifyDetected(context: Context, faceNumber: Int, step: Int) {
    }

    /**
     * Parcelable, so it can travel in a Bundle. faceBox coordinates are in pixels of the file
     * detectFaces decoded. That file can be the rotated cache copy rather than the input path, and
     * this result does not carry that path.
     */
    @Parcelize
    data class FaceDetectResult(val faceNumber: Int, val faceBox: ArrayList<FaceBox>) : Parcelable

    fun floorToEightForRatio(value: Int): Int {
        var temp = value
        // An integer is a whole multiple of 0.75 exactly when it is divisible by 3, so together
        // with the test for 8 this stops at the next multiple of 24 at or below value. For
        // example, 100 steps down to 96, since 96 / 0.75 = 128. Zero returns at once, and a
        // negative start keeps falling, so -1 ends at -24.
        while ((temp % 8 != 0) || temp % 0.75 != 0.0) {
            temp--
            AppUtils.logState(this)
            "divideByEight75: ${temp % 8}"
        }
        return temp
    }

    fun floorToMultipleOfEight(bound: Int): Int {
        var imgbounds = bound
        // Steps down to the nearest multiple of 8 at or below bound, so 1081 and 1087 both give
        // 1080. Kotlin's % keeps the dividend's sign, so -3 continues down to -8.
        while (imgbounds % 8 != 0) {
            imgbounds--
        }
        return imgbounds
    }

    /**
     * Used for portrait or square images: imageSize is the width-based crop box and maxBound is
     * the whole image. It first tries tryFitPosition against the full image. Otherwise it
     * stretches originalClip vertically by about half the height gap to the crop box, pinned to
     * the top or bottom edge named by relativePosition, and spans the crop box width from the left
     * or right side. It then recentres a 1:1 or 3:4 rect on that result, all in place.
     */
    fun clipToPositionVertical(
        originalClip: Rect,
        imageSize: Rect,
        maxBound: Rect,
        relativePosition: String,
        ratio: Float
    ) {
        // A true result means originalClip already holds the edge-anchored crop, so none of the
        // stretching below applies.
        if (tryFitPosition(originalClip, maxBound, relativePosition, ratio)) return

        when (relativePosition) {
            "LEFT_TOP" -> {
                // heightVal is half the gap between the crop box height and the clip height,
                // floored at 0 when the clip is taller than the box.
                val all = (imageSize.height() - originalClip.height())
                val heightVal = if (all < 0)0 else all/2
                val top = originalClip.top
                val bottom = originalClip.bottom
                var complement = 0
                if (heightVal>=0){
                    // Each pass sets top to its start value minus i while the current top minus i
                    // stays non-negative. The last pass, i == heightVal, sets complement to 0 in
                    // either branch, so only the top still left feeds the step below. Tracing top
                    // 200, bottom 400 and heightVal 440: passes up to 100 succeed, top stops at
                    // 100, and every later pass fails.
                    for (i in 0..heightVal){
                        if (originalClip.top-i>=0){
                            originalClip.top = top-i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                // Any top still above 0 is moved into complement so the clip ends at row 0 and the
                // bottom grows by the same amount. In the trace, complement becomes 100.
                if (originalClip.top>0){
                    complement  += originalClip.top
                    originalClip.top = 0
                }

                originalClip.left =0
                // Continuing the trace, bottom becomes 400 + 440 + 100 = 940, and with a 1080-wide
                // crop box the clip is (0, 0, 1080, 940).
                originalClip.bottom =bottom+heightVal+complement
                originalClip.right = imageSize.width()
                // Recentres on the stretched clip with half-side shortSide, which is the shorter
                // side halved and floored to a multiple of 8. In the trace, min(1080, 940) / 2 =
                // 470 floors to 464 and the centre is (540, 470), so the square becomes (76, 6,
                // 1004, 934).
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    // Any ratio other than 1f gives a 3:4 rect. The half-width is shortSide / 4 *
                    // 3 with integer division, so 464 gives 348 and a 696 x 928 rect.
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "RIGHT_TOP" -> {

                val all = (imageSize.height() - originalClip.height())
                val heightVal = if (all < 0)0 else all/2
                val top = originalClip.top
                val bottom = originalClip.bottom
                var complement = 0
                if (heightVal>=0){
                    // Same upward stretch as LEFT_TOP: top ends at row 0, and the bottom grows by
                    // heightVal plus the top the loop left.
                    for (i in 0..heightVal){
                        if (originalClip.top-i>=0){
                            originalClip.top = top-i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                if (originalClip.top>0){
                    complement  += originalClip.top
                    originalClip.top = 0
                }

                // Aligns the span to the right edge. For a 1080-wide portrait with a 3:4 crop box
                // 810 wide, left is 1080 - 810 = 270 and right is 1080.
                originalClip.left = maxBound.width() - imageSize.width()
                originalClip.bottom =bottom+heightVal+complement
                originalClip.right = maxBound.right
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "LEFT_BOTTOM" -> {

                val all = (imageSize.height() - originalClip.height())
                val heightVal = if (all < 0)0 else all/2
                val top = originalClip.top
                val bottom = originalClip.bottom
                var complement = 0
                if (heightVal>=0){
                    // Mirror of the top case: each pass moves bottom down from its start value by
                    // i while the current bottom plus i stays within the image. Complement again
                    // ends at 0 after the last pass.
                    for (i in 0..heightVal){
                        if (originalClip.bottom+i<=maxBound.bottom){
                            originalClip.bottom = bottom+i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                // Any gap still left below the bottom goes into complement so the clip reaches the
                // image's last row. Top then moves up by heightVal plus that amount.
                if (originalClip.bottom<maxBound.bottom){
                    complement  += (maxBound.bottom-originalClip.bottom)
                    originalClip.bottom= maxBound.bottom
                }

                originalClip.top =top-heightVal-complement
                originalClip.left = 0
                originalClip.right = imageSize.width()
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "RIGHT_BOTTOM" -> {
                val all = (imageSize.height() - originalClip.height())
                val heightVal = if (all < 0)0 else all/2
                val top = originalClip.top
                val bottom = originalClip.bottom
                var complement = 0
                if (heightVal>=0){
                    // Same downward stretch as LEFT_BOTTOM, with the horizontal span aligned to
                    // the right edge as in RIGHT_TOP.
                    for (i in 0..heightVal){
                        if (originalClip.bottom+i<=maxBound.bottom){
                            originalClip.bottom = bottom+i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                if (originalClip.bottom<maxBound.bottom){
                    complement  += (maxBound.bottom-originalClip.bottom)
                    originalClip.bottom= maxBound.bottom
                }

                originalClip.top =top-heightVal-complement
                originalClip.left = maxBound.width() - imageSize.width()
                originalClip.right = maxBound.right
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
        }
    }

    /**
     * Landscape counterpart of clipToPositionVertical: imageSize is the height-based crop box and
     * maxBound the whole image. After tryFitPosition fails, it stretches originalClip horizontally
     * by half the width gap toward the left or right edge named by relativePosition. It then takes
     * the vertical span from the crop box and recentres a 1:1 or 3:4 rect on the result, in place.
     */
    fun clipToPosition(
        originalClip: Rect,
        imageSize: Rect,
        maxBound: Rect,
        relativePosition: String,
        ratio: Float
    ) {
        if (tryFitPosition(originalClip, maxBound, relativePosition, ratio)) return

        when (relativePosition) {
            "LEFT_TOP" -> {
                // In this method heightVal is half the width gap between the crop box and the
                // clip, floored at 0.
                val all = (imageSize.width() - originalClip.width())
                val heightVal = if (all < 0)0 else all/2
                val left = originalClip.left
                val right = originalClip.right
                var complement = 0
                if (heightVal>=0){
                    // Works like the vertical loop, but on left: each pass moves left toward 0 and
                    // complement ends at 0 after the last pass. The leftover left is then added
                    // below, so left ends at 0 and right grows by heightVal plus that amount.
                    for (i in 0..heightVal){
                        if (originalClip.left-i>=0){
                            originalClip.left = left-i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                if (originalClip.left>0){
                    complement  += originalClip.left
                    originalClip.left = 0
                }

                // The vertical span covers the crop box height from row 0. For a 1920 x 1080 image
                // with ratio 1f, that is rows 0 to 1080.
                originalClip.top =0
                originalClip.right =right+heightVal+complement
                originalClip.bottom = imageSize.height()

                // Trace for a 1920 x 1080 image, face (300, 400, 500, 600) and ratio 1f: heightVal
                // is 440 and left stops at 150, so right becomes 500 + 440 + 150 = 1090.
                // Recentring with half-side 536 around (545, 540) then gives (9, 4, 1081, 1076).
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "RIGHT_TOP" -> {
                val all = (imageSize.width() - originalClip.width())
                val heightVal = if (all < 0)0 else all/2
                val left = originalClip.left
                val right = originalClip.right
                var complement = 0
                if (heightVal>=0){
                    // Each pass moves right out by i while the current right plus i stays within
                    // maxBound.right. On a failed pass, complement becomes the current right minus
                    // maxBound.right, which is 0 or negative.
                    for (i in 0..heightVal){
                        if (originalClip.right+i<=maxBound.right){
                            originalClip.right = right+i
                            complement = 0
                        }else{
                            complement = originalClip.right-maxBound.right
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                // Right always ends at maxBound.right. Complement is the remaining gap when the
                // final pass moved right, and 0 when the final pass hit the edge. Left then moves
                // out from its start by heightVal plus complement.
                if (originalClip.right<maxBound.right){
                    complement  += (maxBound.right-originalClip.right)
                    originalClip.right= maxBound.right
                }

                originalClip.left =left-heightVal-complement
                originalClip.top = 0
                originalClip.bottom = imageSize.height()
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "LEFT_BOTTOM" -> {

                val all = (imageSize.width() - originalClip.width())
                val heightVal = if (all < 0)0 else all/2
                val left = originalClip.left
                val right = originalClip.right
                var complement = 0
                if (heightVal>=0){
                    for (i in 0..heightVal){
                        if (originalClip.left-i>=0){
                            originalClip.left = left-i
                            complement = 0
                        }else{
                            complement = heightVal-i
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }
                if (originalClip.left>0){
                    complement  += originalClip.left
                    originalClip.left = 0
                }

                // The vertical span runs from the image height minus the crop box height down to
                // the crop box height. For a 1920 x 1083 image the crop box is 1080 tall, giving
                // rows 3 to 1080.
                originalClip.top =maxBound.height() - imageSize.height()
                originalClip.right =right+heightVal+complement
                originalClip.bottom = imageSize.height()
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
            "RIGHT_BOTTOM" -> {
                // Same horizontal stretch as RIGHT_TOP, with the vertical span of LEFT_BOTTOM.
                val all = (imageSize.width() - originalClip.width())
                val heightVal = if (all < 0)0 else all/2
                val left = originalClip.left
                val right = originalClip.right
                var complement = 0
                if (heightVal>=0){
                    for (i in 0..heightVal){
                        if (originalClip.right+i<=maxBound.right){
                            originalClip.right = right+i
                            complement = 0
                        }else{
                            complement = originalClip.right-maxBound.right
                        }
                        if (i == heightVal){
                            break
                        }
                    }
                }

                if (originalClip.right<maxBound.right){
                    complement  += (maxBound.right-originalClip.right)
                    originalClip.right= maxBound.right
                }

                originalClip.left =left-heightVal-complement
                originalClip.top = maxBound.height() - imageSize.height()
                originalClip.bottom = imageSize.height()
                if (ratio==1f){
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide
                    originalClip.right = centerX +  shortSide
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }else{
                    val shortSide = floorToMultipleOfEight(minInt(originalClip.width(),originalClip.height()) / 2 )
                    val top = (originalClip.top + originalClip.bottom) / 2
                    val centerX = (originalClip.left + originalClip.right) / 2
                    originalClip.left = centerX -  shortSide / 4*3
                    originalClip.right = centerX +  shortSide / 4*3
                    originalClip.top = top - shortSide
                    originalClip.bottom = top +  shortSide
                }
            }
        }
    }

    /**
     * Splits the rect from the origin to oldRect's right and bottom edges at point into four
     * parts, and returns the label of the part with the largest AppUtils.area value. LEFT_TOP is
     * kept unless some other part is strictly larger. Among the others, ties go first to
     * RIGHT_TOP, then LEFT_BOTTOM, then RIGHT_BOTTOM.
     */
    fun determineQuadrant(oldRect: Rect, point: Point): String {
        val leftTopRect = Rect(0, 0, point.x, point.y)
        val rightTopRect = Rect(point.x,0, oldRect.right, point.y)
        val leftBottomRect = Rect(0,point.y, point.x, oldRect.bottom)
        val rightBottomRect = Rect(point.x, point.y, oldRect.right, oldRect.bottom)


        var relativePosition = "LEFT_TOP"
        if (AppUtils.area(leftTopRect) < AppUtils.area(rightTopRect) ||
            AppUtils.area(leftTopRect) < AppUtils.area(leftBottomRect) ||
            AppUtils.area(leftTopRect) < AppUtils.area(rightBottomRect)
        ) {
            if (AppUtils.area(rightTopRect) >= AppUtils.area(leftTopRect) &&
                AppUtils.area(rightTopRect) >= AppUtils.area(leftBottomRect) &&
                AppUtils.area(rightTopRect) >= AppUtils.area(rightBottomRect)
            ) {
                relativePosition = "RIGHT_TOP"
            } else if (AppUtils.area(leftBottomRect) >= AppUtils.area(leftTopRect) &&
                AppUtils.area(leftBottomRect) >= AppUtils.area(rightTopRect) &&
                AppUtils.area(leftBottomRect) >= AppUtils.area(rightBottomRect)
            ) {
                relativePosition = "LEFT_BOTTOM"
            } else if (AppUtils.area(rightBottomRect) >= AppUtils.area(leftTopRect) &&
                AppUtils.area(rightBottomRect) >= AppUtils.area(rightTopRect) &&
                AppUtils.area(rightBottomRect) >= AppUtils.area(leftBottomRect)
            ) {
                relativePosition = "RIGHT_BOTTOM"
            }
        }
        return relativePosition
    }

    /**
     * Labels where the face rect oldRect lies relative to point, which clipFaceAndSave sets to the
     * image centre. A rect wholly on one side of point.x and wholly above or below point.y gets
     * its label directly; bottom < y means above, because y grows downward. For point (540, 960),
     * face (100, 200, 300, 400) is LEFT_TOP. A rect crossing either centre line goes to
     * determineQuadrant.
     */
    fun getRelativePosition(oldRect: Rect, point: Point): String {
        return when {
            oldRect.left < point.x && oldRect.right < point.x -> {
                when {
                    oldRect.bottom < point.y -> {
                        "LEFT_TOP"
                    }
                    oldRect.top > point.y -> {
                        "LEFT_BOTTOM"
                    }
                    else -> {
                        determineQuadrant(oldRect, point)
                    }
                }
            }
            oldRect.right > point.x && oldRect.left > point.x -> {
                when {
                    oldRect.bottom < point.y -> {
                        "RIGHT_TOP"
                    }
                    oldRect.top > point.y -> {
                        "RIGHT_BOTTOM"
                    }
                    else -> {
                        determineQuadrant(oldRect, point)
                    }
                }
            }
            else -> {
                determineQuadrant(oldRect, point)
            }
        }

    }


    /**
     * Builds the largest crop of the requested ratio that computeCropSize allows for imageSize,
     * centred horizontally. It is anchored to the top edge for *_TOP labels and to the bottom edge
     * for *_BOTTOM labels. The crop is copied into originalClip, with a true result, only when it
     * fully contains originalClip. Otherwise originalClip is untouched and the result is false, as
     * it is for any other label.
     */
    fun tryFitPosition(
        originalClip: Rect, imageSize: Rect,
        position: String, ratio: Float
    ): Boolean {
        return when (position) {
            "LEFT_BOTTOM", "RIGHT_BOTTOM" -> {
                val imgbounds = imageSize.width()
                val imgCenterX: Float = (imageSize.left + imageSize.right) / 2f
                // imgCenterY is the full height, so top is height minus cropHeight and the crop
                // rests on the bottom edge. This relies on imageSize starting at row 0, as the
                // Rect(0, 0, w, h) from clipFaceAndSave does. For a 1080 x 1920 image with ratio
                // 1f the crop is (0, 840, 1080, 1920).
                val imgCenterY = (imageSize.height()).toFloat()
                val (cropWidth, cropHeight) = computeCropSize(imgbounds, imageSize.height(), ratio)
                val newRect = Rect()
                newRect.left = (imgCenterX - cropWidth / 2f).toInt()
                newRect.right = (imgCenterX + cropWidth / 2f).toInt()
                newRect.top = (imgCenterY - cropHeight).toInt()
                newRect.bottom = imageSize.bottom
                if (newRect.left <= originalClip.left && newRect.right >= originalClip.right && newRect.top <= originalClip.top && newRect.bottom >= originalClip.bottom) {
                    originalClip.left = newRect.left
                    originalClip.right = newRect.right
                    originalClip.top = newRect.top
                    originalClip.bottom = newRect.bottom
                    true
                } else {
                    false
                }
            }

            "LEFT_TOP", "RIGHT_TOP" -> {
                val imgbounds = imageSize.width()
                val imgCenterX: Float = (imageSize.left + imageSize.right) / 2f
                // Top labels anchor at row 0. For a 1080 x 1920 image with ratio 0.75f the crop is
                // 1080 x 1440, giving (0, 0, 1080, 1440).
                val imgCenterY = 0f
                val (cropWidth, cropHeight) = computeCropSize(
                    imgbounds,
                    imageSize.height(), ratio
                )
                val newRect = Rect()
                newRect.left = (imgCenterX - cropWidth / 2f).toInt()
                newRect.right = (imgCenterX + cropWidth / 2f).toInt()
                newRect.top = (imgCenterY).toInt()
                newRect.bottom = (imgCenterY + cropHeight).toInt()
                if (newRect.left <= originalClip.left && newRect.right >= originalClip.right && newRect.top <= originalClip.top && newRect.bottom >= originalClip.bottom) {
                    originalClip.left = newRect.left
                    originalClip.right = newRect.right
                    originalClip.top = newRect.top
                    originalClip.bottom = newRect.bottom
                    true
                } else {
                    false
                }
            }

            else -> {
                false
            }
        }
    }

    /**
     * Fits a clip around faceRect's centre into box, starting at times and recursing with times
     * minus one until the clip fits. bounds is the shorter face side halved, floored to a multiple
     * of 8, then multiplied by times. Every attempt is written into cliper, so on a false result
     * cliper holds the last attempt. It returns true only for a non-empty clip inside box.
     */
    fun tryExpandClip(
        times: Int,
        cliper: Rect,
        faceRect: Rect,
        box: Rect,
        ratio: Float
    ): Boolean {
        if (ratio == 1f) {
            val bounds =
                floorToMultipleOfEight(minInt(faceRect.width(), faceRect.height()) / 2) * times
            // With ratio 1f the clip is a square of half-side bounds, centred bounds / 3 below the
            // face centre. For a 200 x 200 face at (400, 800, 600, 1000) and times 5: bounds = 96
            // * 5 = 480 and the centre is (500, 1060). The clip is (20, 580, 980, 1540), which
            // fits a 1080 x 1920 box.
            val y = (faceRect.top + faceRect.bottom) / 2 + (bounds / 3)
            val x = (faceRect.left + faceRect.right) / 2
            cliper.left = x - bounds
            cliper.right = x + bounds
            cliper.top = y - bounds
            cliper.bottom = y + bounds
            return if (cliper.left >= box.left &&
                cliper.right <= box.right &&
                cliper.top >= box.top &&
                cliper.bottom <= box.bottom
            ) {
                // Reaching times 0 gives a zero-size clip, and this check turns it into false
                // instead of a usable result.
                cliper.left != cliper.right && cliper.top != cliper.bottom
            } else {
                tryExpandClip(times - 1, cliper, faceRect, box, ratio)
            }
        } else if (ratio == 0.75f) {
            val bounds =
                floorToMultipleOfEight(minInt(faceRect.width(), faceRect.height()) / 2) * times

            // With ratio 0.75f, half-width bounds / 4 * 3 and half-height bounds give a 3:4 rect,
            // shifted down by bounds / 3 like the square. Bounds 480 gives 720 x 960.
            val slideW = (bounds / 4) * 3
            val slideH = bounds / 3
            val y = (faceRect.top + faceRect.bottom) / 2 + slideH
            val x = (faceRect.left + faceRect.right) / 2
            cliper.left = x - slideW
            cliper.right = x + slideW
            cliper.top = y - bounds
            cliper.bottom = y + bounds
            return if (cliper.left >= box.left &&
                cliper.right <= box.right &&
                cliper.top >= box.top &&
                cliper.bottom <= box.bottom
            ) {
                cliper.left != cliper.right && cliper.top != cliper.bottom
            } else {
                tryExpandClip(times - 1, cliper, faceRect, box, ratio)
            }
        } else {
            // Any other ratio gives a square centred on the face with no downward shift.
            val bounds = floorToMultipleOfEight(minInt(faceRect.width(), faceRect.height()) / 2) * times
            val y = (faceRect.top + faceRect.bottom) / 2
            val x = (faceRect.left + faceRect.right) / 2
            cliper.left = x - bounds
            cliper.right = x + bounds
            cliper.top = y - bounds
            cliper.bottom = y + bounds
            return if (cliper.left >= box.left &&
                cliper.right <= box.right &&
                cliper.top >= box.top &&
                cliper.bottom <= box.bottom
            ) {
                cliper.left != cliper.right && cliper.top != cliper.bottom
            } else {
                tryExpandClip(times - 1, cliper, faceRect, box, ratio)
            }
        }
    }

    /**
     * 计算宽高比对应的有效宽、高
     */
    fun computeCropSize(
        imgbounds: Int,
        imgbounds1: Int,
        ratio: Float
    ): Pair<Int, Int> {
        // imgbounds is the available width and imgbounds1 the height limit. The width is floored
        // to a multiple of 8 for 1f, or to a multiple of 24 otherwise. The height is the width for
        // 1f and width / 0.75 for every other ratio. While the height reaches the limit, it
        // retries from one below the width, so a result always has height under the limit. A 1920
        // x 1080 landscape with ratio 1f ends at (1072, 1072).
        val divideByEightInSlide =
            if (ratio == 1f) floorToMultipleOfEight(imgbounds) else floorToEightForRatio(imgbounds)
        // For 1f, dividing by the Int 1 keeps an Int. Otherwise the Double is truncated by toInt
        // later, so 1080 gives 1440.
        val divideByEight75: Number = if (ratio == 1f) divideByEightInSlide / 1 else  divideByEightInSlide / 0.75
        AppUtils.logState(this)
        "divideByEightInSlide: $divideByEightInSlide"

        AppUtils.logState(this)
        "divideByEightInSlide: $divideByEight75"

        return if (divideByEight75.toInt() >= imgbounds1) {
            computeCropSize(divideByEightInSlide - 1, imgbounds1, ratio)
        } else {
            Pair(divideByEightInSlide, divideByEight75.toInt())
        }
    }

    /**
     * Acts only when the face is a small share of oldClip. tryExpandClip at times 5 yields a side
     * of about five face sides, which is roughly 25 times the face area. A 100 x 100 face in a 928
     * x 928 clip is about 1.2%, so a retry runs; a 200 x 200 face is about 4.6% and keeps the
     * clip.
     */
    fun retryClip(oldClip: Rect, faceRect: Rect, ratio: Float,imgBounds:Rect) {
        // Check if faceRect area is less than 1/25 of oldClip area
        val faceRectArea = faceRect.width() * faceRect.height()
        val oldClipArea = oldClip.width() * oldClip.height()
        // currentClip is copied before tryExpandClip overwrites oldClip on every attempt, so a
        // failed attempt can be undone below.
        val currentClip = Rect(oldClip.left, oldClip.top, oldClip.right, oldClip.bottom)
        // The division is in Float, so a zero-area oldClip gives Infinity or NaN rather than
        // throwing. Both fail this test, so no retry happens.
        if (faceRectArea.toFloat() / oldClipArea < 1.0 / 25) {
            // Call tryExpandClip with times = 5 and store the result
            LogWriter.append( "need second clip")
            val result = tryExpandClip(5, oldClip, faceRect, imgBounds, ratio)
            if (result){
                LogWriter.append( "second clip succeed")
            }else{
                oldClip.left=currentClip.left
                oldClip.right=currentClip.right
                oldClip.top=currentClip.top
                oldClip.bottom=currentClip.bottom
            }
        }
    }


    /**
     * Reads outWidth and outHeight from a bounds-only decode and returns the largest power of two
     * that keeps both halved sides at or above the request. For a 4000 x 3000 image and 1080 x
     * 1080, it doubles once to 2, since 1500 / 2 is below 1080, and decoding then yields 2000 x
     * 1500.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int { // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // An image no larger than the request in either side keeps 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Suspends until a face count and boxes are ready. An undecodable file returns 0 faces at
     * once. Otherwise suspendCoroutine bridges the detector calls into this coroutine, and its
     * continuation may be resumed only once.
     */
    suspend fun detectFaces(context: Context, path: String): FaceDetectResult {

        val filePath = path
        // check if need fix exif orientation
        val ei = ExifInterface(filePath)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        // Any orientation other than NORMAL, UNDEFINED included, goes through a rotated JPEG copy
        // in the external cache under a random name, so boxes match the image as displayed. If the
        // rotated load returns null, the original path is used.
        val resultFilePath = if (orientation == ExifInterface.ORIENTATION_NORMAL) filePath else {
            val out = BitmapUtils2.loadBitmapWithExifRotation(filePath)
            val cacheFolder = context.externalCacheDir.toString() + "/face_recognition_fix_cache"
            File(cacheFolder).mkdir()
            val fixFile = File(cacheFolder + "/" + UUID.randomUUID().toString() + ".jpeg")
            fixFile.createNewFile()
            if (out != null) {
                val outputStream = FileOutputStream(fixFile)
                out.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.close()
                out.recycle()
                fixFile.absolutePath
            } else filePath
        }


        val options = BitmapFactory.Options()
        // The first decode only fills outWidth and outHeight. The second decodes pixels at the
        // chosen power-of-two reduction.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(resultFilePath,options)
        options.inSampleSize = calculateInSampleSize(options, 1080, 1080)

        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(resultFilePath, options)

        val tempBox = ArrayList<FaceBox>()
        return if (null==bitmap) {
            FaceDetectResult(0, tempBox)
        } else {
            // Detection is launched on CoroutineScopes.main, and the suspended caller continues
            // only when cont.resume runs.
            suspendCoroutine<FaceDetectResult> { cont ->
                CoroutineScope(CoroutineScopes.main).launch {
                    val detectResult = FaceDetector.detect(context, bitmap)
                    val faceNumber = detectResult.faceNumber
                    val facePosition = detectResult.facePosition


                    if (faceNumber > 0) {
                        for (face in facePosition) {
                            val fakeRect = FaceBox()
                            // Boxes arrive in downsampled pixels in left, top, right, bottom
                            // order. Multiplying by inSampleSize maps them to the full-size file,
                            // so 250 at sample size 2 becomes 500.
                            fakeRect.left = face[0] * options.inSampleSize
                            fakeRect.top = face[1] * options.inSampleSize
                            fakeRect.right = face[2] * options.inSampleSize
                            fakeRect.bottom = face[3] * options.inSampleSize
                            tempBox.add(fakeRect)
                        }
                        // The bitmap is recycled only after every box has been copied, and before
                        // the result is resumed.
                        if (!bitmap.isRecycled) bitmap.recycle()
                        cont.resume(FaceDetectResult(faceNumber, tempBox))
                        notifyDetected(context, faceNumber, 1)
                    } else {
                        // Fallback regions are scaled by inSampleSize like the detector boxes.
                        FaceLandmarkFallback.detect(bitmap) { faceCount, regionList ->
                            for (region in regionList) {
                                val fakeRect = FaceBox()
                                fakeRect.left = region[0] * options.inSampleSize
                                fakeRect.top = region[1] * options.inSampleSize
                                fakeRect.right = region[2] * options.inSampleSize
                                fakeRect.bottom = region[3] * options.inSampleSize
                                tempBox.add(fakeRect)
                            }
                            // The resume runs in a coroutine on CoroutineScopes.scope, while the
                            // recycle below runs directly in the callback. The bitmap can
                            // therefore be recycled before the result is delivered, which is
                            // harmless because the result holds only copied boxes.
                            CoroutineScope(CoroutineScopes.scope).launch {
                                cont.resume(FaceDetectResult(faceCount, tempBox))
                                notifyDetected(context, faceCount, 2)
                            }
                            if (!bitmap.isRecycled) bitmap.recycle()

                        }
                    }
                }
            }
        }

    }

    /**
     * Crops the largest face from the file at path, saves it, and returns the saved path. tempBox
     * must be non-empty, and its boxes must be in this file's pixels. That means path should be
     * the file detectFaces decoded: the rotated cache copy when one was made.
     */
    fun clipFaceAndSave(path: String, tempBox: ArrayList<FaceBox>,aiModelData:AIPhotoModel): String {
        // Decoded at full size with no sampling, so the scaled boxes from detectFaces line up with
        // its pixels.
        val bitmap = BitmapFactory.decodeFile(path)
        var biggestFaceBox = tempBox[0]
        var max = 0
        for (faceBox in tempBox){
            // Boxes are ranked by area. Ties keep the earlier box, and if every area
            // is 0 the first box stays.
            if ((faceBox.right-faceBox.left)*(faceBox.bottom-faceBox.top)>max){
                biggestFaceBox = faceBox
                max = (faceBox.right-faceBox.left)*(faceBox.bottom-faceBox.top)
            }
        }
        LogWriter.append("comfyUi clipFace")
        // oldRect is rewritten in place by the clip steps, while faceRect stays the face box for
        // retryClip's area test.
        val oldRect = Rect(biggestFaceBox.left, biggestFaceBox.top, biggestFaceBox.right,biggestFaceBox.bottom)
        val imgBounds = Rect(0, 0, bitmap.width, bitmap.height)
        val faceRect = Rect(biggestFaceBox.left, biggestFaceBox.top, biggestFaceBox.right,biggestFaceBox.bottom)

        AppUtils.logState(this)
        "faceRect: $faceRect"

        AppUtils.logState(this)
        "oldRect: $faceRect"

        val point = Point()
        // The image centre is the point getRelativePosition compares the face against; a 1080 x
        // 1920 image gives (540, 960).
        point.x = imgBounds.width()/2
        point.y = imgBounds.height()/2
        AppUtils.logState(this)
        "point: $point"
        // relative position
        val relativePosition = getRelativePosition(oldRect, point)
        AppUtils.logState(this)
        "relativePosition: $relativePosition"
        // The ratio comes from the crop pair in the first inputList entry, parsed as IntPut.
        // inputList and crop[1] are asserted non-null, so a null there throws
        // NullPointerException.
        val input = GsonUtils.getGson().fromJson(aiModelData.inputList!![0], IntPut::class.java)
        // Rounding to two decimals with Locale.US keeps a period as the separator for toFloat, and
        // lets the exact float comparisons below match. A crop of 768 by 1024 gives 0.75, and
        // equal sides give 1.0. A 9 by 16 crop becomes 0.56, which takes the square crop box below
        // but the 3:4 shape in the clip methods and tryFitPosition.
        val ratio = String.format(Locale.US,"%.2f",
            input.crop?.get(0)?.toFloat()?.div(input.crop[1]!!.toFloat())
        ).toFloat()

        // Landscape images take the height-based crop box and clipToPosition. Portrait and square
        // images take the width-based box and clipToPositionVertical.
        return if (bitmap.width > bitmap.height) {
                //if landOrientation
                val cropBox = when (ratio) {
                    1f -> {
                        // The crop box side is the image height floored to a multiple of 8, for
                        // example 1080 for a 1920 x 1085 image.
                        val side = floorToMultipleOfEight(bitmap.height)
                        Rect(0, 0, side, side)
                    }
                    0.75f -> {
                        val side = floorToMultipleOfEight(bitmap.height)
                        val sideLong = side
                        // For 3:4 the box is (side / 4) * 3 wide and side tall, 810 x 1080 for a
                        // side of 1080.
                        val sideShort = (side / 4) * 3
                        AppUtils.logState(this)
                        "boxShortSide: $sideShort"

                        AppUtils.logState(this)
                        "boxLongSide: $side"
                        Rect(0, 0, sideShort, sideLong)
                    }
                    else -> {
                        val side = floorToMultipleOfEight(bitmap.height)
                        Rect(0, 0, side, side)
                    }
                }
                clipToPosition(oldRect, cropBox, imgBounds, relativePosition, ratio)
                retryClip(oldRect, faceRect,ratio,imgBounds)
                AppUtils.logState(this)
                "result: $oldRect"
                // Bitmap.createBitmap throws IllegalArgumentException unless oldRect lies within
                // the bitmap with positive width and height.
                val resultBitmap =
                    Bitmap.createBitmap(bitmap, oldRect.left, oldRect.top, oldRect.width(), oldRect.height())

                // Names start with h for landscape or v for portrait, followed by the position
                // label, the current milliseconds and .JPEG, inside AppDirs.imageDir.
                val fileName = "${'h'}_$relativePosition${System.currentTimeMillis()}.JPEG".run {
                    AppDirs.imageDir + "/$this"
                }

                // Saved at JPEG quality 100. The returned path is the same string handed to
                // saveBitmap.
                BitmapUtils.saveBitmap(resultBitmap, fileName, Bitmap.CompressFormat.JPEG, 100)
                fileName
            } else {
                //if portaitOrientation
                val cropBox = when (ratio) {
                    1f -> {
                        // The crop box side is the image width floored to a multiple of 8, so a
                        // 1085-wide portrait gets 1080.
                        val side = floorToMultipleOfEight(bitmap.width)
                        Rect(0, 0, side, side)
                    }
                    0.75f -> {
                        val side = floorToMultipleOfEight(bitmap.width)
                        val sideLong = side
                        val sideShort = (side / 4) * 3
                        AppUtils.logState(this)
                        "boxShortSide: $sideShort"

                        AppUtils.logState(this)
                        "boxLongSide: $side"
                        Rect(0, 0, sideShort, sideLong)
                    }
                    else -> {
                        val side = floorToMultipleOfEight(bitmap.width)
                        Rect(0, 0, side, side)
                    }
                }
                // Same steps as the landscape branch, but the stretch runs along the vertical
                // axis.
                clipToPositionVertical(oldRect, cropBox, imgBounds, relativePosition, ratio)
                retryClip(oldRect, faceRect,ratio,imgBounds)
                AppUtils.logState(this)
                "result: $oldRect"
                val resultBitmap =
                    Bitmap.createBitmap(bitmap, oldRect.left, oldRect.top, oldRect.width(), oldRect.height())

                val fileName = "${'v'}_$relativePosition${System.currentTimeMillis()}.JPEG".run {
                    AppDirs.imageDir + "/$this"
                }

                BitmapUtils.saveBitmap(resultBitmap, fileName, Bitmap.CompressFormat.JPEG, 100)
                fileName

            }

    }


}
