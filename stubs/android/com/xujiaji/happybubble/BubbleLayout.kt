package com.xujiaji.happybubble

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Stand-in for the speech-bubble layout library (happybubble), which no registry serves. It lays
 * out its children as a FrameLayout and draws no bubble outline or arrow; the result page only
 * shows, hides and taps it.
 */
class BubbleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
