package com.hitpaw.imagehandler.bean

import android.graphics.Bitmap

/**
 * Part of the ImageNativeUtils stand-in: what the object removal's preprocessing hands back, the
 * part of the picture around the painted mask ([img], [mask]), where it lies in the picture
 * ([x], [y], [w], [h]) and where the mask's painted part lies ([xMask], [yMask], [wMask],
 * [hMask]), all in the picture's pixels.
 */
class ObjremPreProcessingBean(
    val img: Bitmap?,
    val mask: Bitmap?,
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
    val xMask: Int,
    val yMask: Int,
    val wMask: Int,
    val hMask: Int,
)
