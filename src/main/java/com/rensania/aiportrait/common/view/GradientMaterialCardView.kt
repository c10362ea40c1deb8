/*
 * Draws a card whose background is a GradientDrawable built from XML attributes. init reads three
 * colors, a gradient type and an orientation, pushes them into gradientDrawable, copies the card's
 * current radius onto it and then installs it as the background. Unset colors default to the
 * transparent color resource. applyColors chooses between a flat fill, a two-stop gradient and a
 * three-stop gradient. It stays public so callers can recolor the same drawable later, while type,
 * orientation and corner radius are set only during init.
 */
package com.rensania.aiportrait.common.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.rensania.aiportrait.R.color as ColorRes
import com.rensania.aiportrait.R.styleable as Styleable

class GradientMaterialCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Every private setter below writes into this drawable, and init installs it as the
     * background. Its corner radius is copied from radius only once, so later radius changes on
     * the card do not reach it.
     */
    val gradientDrawable = GradientDrawable()

    init {
        // Recycled in the finally block so the typed array is released even if reading an
        // attribute throws.
        val attrs = context.theme.obtainStyledAttributes(attrs, Styleable.GradientMaterialCardView, 0, 0)
        try {
            val startColor = attrs.getColor(
                Styleable.GradientMaterialCardView_startColor, ContextCompat.getColor(context,
                    ColorRes.transparent))
            val centerColor = attrs.getColor(
                Styleable.GradientMaterialCardView_centerColor, ContextCompat.getColor(context,
                    ColorRes.transparent))
            val endColor = attrs.getColor(
                Styleable.GradientMaterialCardView_endColor, ContextCompat.getColor(context,
                    ColorRes.transparent))
            val gradientType = attrs.getInt(Styleable.GradientMaterialCardView_gradientType, 0)
            applyColors(startColor, centerColor, endColor)
            setGradientType(gradientType)
            setGradientOrientation(attrs.getInt(Styleable.GradientMaterialCardView_gradientOrientation, 0))
            setCornerRadius(radius)
        } finally {
            attrs.recycle()
        }
        // Assigned after the try block so the drawable already carries colors, type, orientation
        // and radius when it replaces the card's own background.
        background = gradientDrawable
    }

    private fun setCornerRadius(radius: Float) {
        gradientDrawable.cornerRadius = radius
        gradientDrawable.setDither(true)
    }

    private fun setGradientOrientation(orientationValue: Int) {
        // Any unknown value, including the default 0, falls back to LEFT_RIGHT. For example, 3
        // gives BOTTOM_TOP.
        val orientation = when (orientationValue) {
            1 -> GradientDrawable.Orientation.TOP_BOTTOM
            2 -> GradientDrawable.Orientation.RIGHT_LEFT
            3 -> GradientDrawable.Orientation.BOTTOM_TOP
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
        gradientDrawable.orientation = orientation
    }

    private fun setGradientType(gradientTypeValue: Int) {
        // Any value other than 1 or 2, including the default 0, gives a linear gradient.
        val gradientType = when (gradientTypeValue) {
            1 -> GradientDrawable.RADIAL_GRADIENT
            2 -> GradientDrawable.SWEEP_GRADIENT
            else -> GradientDrawable.LINEAR_GRADIENT
        }
        gradientDrawable.gradientType = gradientType
    }

    /**
     * Each color is compared with the resolved transparent color resource, not with its alpha.
     * Only when all three match does the drawable get two copies of the card background color,
     * which gives a solid fill.
     */
    fun applyColors(startColor: Int, centerColor: Int, endColor: Int) {
        // Test the colors, if any differs from the transparent color then paint the gradient
        if (startColor == ContextCompat.getColor(context, ColorRes.transparent)
            && centerColor == ContextCompat.getColor(context, ColorRes.transparent)
            && endColor == ContextCompat.getColor(context, ColorRes.transparent)
        ) {
            // Fall back to a flat fill with the card background color
            gradientDrawable.colors = intArrayOf(cardBackgroundColor.defaultColor, cardBackgroundColor.defaultColor)
        } else {
            // A transparent center is dropped. For example, start red, center transparent and end
            // blue becomes the two-stop array red, blue.
            val colorsArray = when(centerColor != ContextCompat.getColor(context, ColorRes.transparent)){
                true -> intArrayOf(startColor, centerColor, endColor)
                false -> intArrayOf(startColor, endColor)
            }
            gradientDrawable.colors = colorsArray
        }
    }
}
