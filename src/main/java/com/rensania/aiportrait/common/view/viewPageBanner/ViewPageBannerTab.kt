/*
 * Shows a horizontal row of image dots that marks the banner's current page. setTab builds one
 * image per page, and highlightTab swaps each image between the selected and normal drawable
 * resources. Both resources should be set before setTab, because a null resource leaves an image
 * unchanged.
 */
package com.rensania.aiportrait.common.view.viewPageBanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import unnamed.dp

open class ViewPageBannerTab(context: Context,attr: AttributeSet?): LinearLayout(context,attr) {

    private val tabViews = mutableListOf<AppCompatImageView>()
    /**
     * Drawable resource ids; null means the image is left as it is.
     */
    private var selectTab:Int? = null
    private var normalTab:Int? = null

    init {
        orientation = HORIZONTAL
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        this.layoutParams = layoutParams
    }

    /**
     * Every dot is reset on each call, so at most one shows as selected. A position outside 0
     * until size leaves all dots normal.
     */
    open fun highlightTab(position: Int) {
        val size = tabViews.size
        for (index in 0 until size) {
            if (index == position) {
                selectTab?.let { tabViews[index].setImageResource(it) }
            } else {
                normalTab?.let { tabViews[index].setImageResource(it) }
            }
        }
    }

    fun getNormalTab(): Int? {
        return normalTab
    }

    fun getSelectTab(): Int? {
        return selectTab
    }

    fun setNormalTab(normalTab:Int?){
        this.normalTab = normalTab
    }

    fun setSelectTab(selectTab:Int?){
        this.selectTab = selectTab
    }

    open fun setTab(count:Int){
        // Old dots are removed first, so repeated calls rebuild the row instead of adding to it.
        tabViews.forEach { removeView(it) }
        tabViews.clear()
        for(i in 0 until count){
            val imageView: AppCompatImageView = AppCompatImageView(context)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // The margins come from the dp extension, so they scale with screen density.
            layoutParams.marginEnd = 8.dp
            layoutParams.topMargin = 10.dp
            imageView.layoutParams = layoutParams
            if(i == 0){
                selectTab?.let { imageView.setImageResource(it) }
            }else{
                normalTab?.let { imageView.setImageResource(it) }
            }
            tabViews.add(imageView)
            addView(imageView)
        }
        highlightTab(0)
    }


}
