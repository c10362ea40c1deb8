/*
 * Hosts a ViewPager2 inside this FrameLayout and turns a data list into a looping banner with
 * optional auto-scroll. setData must come before setAdapter, which jumps to a page near the middle
 * of the adapter's range. Each selected page is mapped back to a data index, realPosition, which
 * drives the tab highlight, the per-index delays in timeMap and the forwarded page listener.
 * Auto-scroll is a Runnable that reposts itself on this view's handler after each step; it is
 * cancelled while the user drags and restarted when scrolling goes idle. On ON_DESTROY of an
 * observed lifecycle it stops the task and releases the players of attached video pages.
 */
package com.rensania.aiportrait.common.view.viewPageBanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

class ViewPageBanner<T>(context: Context, attr: AttributeSet?) : FrameLayout(context, attr),
    LifecycleEventObserver {
    private var viewPager: ViewPager2
    private var data: List<T>? = null
    /**
     * Display time in milliseconds keyed by data index; an index without an entry falls back to
     * loopTime.
     */
    private val timeMap = mutableMapOf<Int, Long>()
    private var loopTime: Long = 2000L
    private var tab: ViewPageBannerTab? = null
    private var loop: Boolean = false
    /**
     * Index into data of the selected page, which is the adapter position modulo the data size; it
     * is updated in onPageSelected.
     */
    private var realPosition: Int = 0

    /**
     * Receives forwarded scroll events; its onPageSelected gets realPosition, not the adapter
     * position.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private val autoScrollTask = AutoScrollTask()

    private inner class AutoScrollTask : Runnable {
        override fun run() {
            // Clearing loop ends the chain, because the task then stops reposting itself.
            if (!loop) return
            val data = this@ViewPageBanner.data
            data?.let {
                // With an empty list the task returns without reposting; with null data it still
                // advances.
                if (it.size == 0) return
            }
            getViewPager().currentItem = getViewPager().currentItem + 1
            // The next delay is looked up by realPosition at this moment, with loopTime as the
            // fallback.
            val time = timeMap[getRealPosition()]
            if (time != null) {
                postDelayed(this, time)
            } else {
                postDelayed(this, getLoopTime())
            }
        }
    }

    /**
     * setData must be called first: data!! throws on null, and an empty list divides by zero. With
     * 4 items and 400 adapter items, i is 100 and k is 50, so the banner starts at item 200, which
     * is data index 0.
     */
    fun setAdapter(adapter: BaseBannerViewPageAdapter<*>):ViewPageBanner<T> {
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter
        val size = adapter.itemCount
        val i = size / this.data!!.size
        val k = i / 2
        // start in the middle of the virtual item range so the banner can scroll both ways
        viewPager.setCurrentItem(data!!.size * k,false)
        return this
    }

    fun setData(data: List<T>): ViewPageBanner<T> {
        this.data = data
        return this
    }

    fun setTab(tabView: ViewPageBannerTab):ViewPageBanner<T> {
        tab = tabView
        return this
    }

    /**
     * This only starts with two or more items, and it sets loop itself. Removing pending callbacks
     * first keeps a single chain, and the first delay comes from timeMap for the current
     * realPosition.
     */
    fun startAutoScroll(){
        val data = this.data
        if (data.isNullOrEmpty()) return
        if (data.size < 2) return
        loop = true
        removeCallbacks(autoScrollTask)
        postDelayed(autoScrollTask, timeMap[realPosition] ?: loopTime)
    }

    fun setTimeMap(timeMap: Map<Int, Long>):ViewPageBanner<T> {
        this.timeMap.clear()
        this.timeMap.putAll(timeMap)
        return this
    }

    fun getLoopTime(): Long {
        return loopTime
    }

    fun getRealPosition(): Int {
        return realPosition
    }

    fun setRealPosition(realPosition: Int) {
        this.realPosition = realPosition
    }

    fun getViewPager(): ViewPager2 {
        return viewPager
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    init {

        viewPager = ViewPager2(context)
        addView(viewPager)

        viewPager.registerOnPageChangeCallback(object : OnPageChangeCallback(){
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageChangeCallback?.onPageScrollStateChanged(state)
                when(state){
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // Idle follows every settle, including auto steps, so the task posted by
                        // run is replaced here and the delay counts from when the page comes to
                        // rest.
                        if (isLoop()) {
                            this@ViewPageBanner.removeCallbacks(autoScrollTask)
                            startAutoScroll()
                        }
                    }

                    ViewPager2.SCROLL_STATE_SETTLING -> {
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // Cancelling the pending step keeps the banner from jumping while the user
                        // holds the page.
                        if (isLoop()) this@ViewPageBanner.removeCallbacks(autoScrollTask)
                    }
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                pageChangeCallback?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // This maps the virtual position to a data index; for example, item 203 with 4
                // items gives 3. It throws if a page is selected before setData.
                realPosition = position % data!!.size
                tab?.highlightTab(getRealPosition())
                pageChangeCallback?.onPageSelected(getRealPosition())
            }
        })
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    @OptIn(UnstableApi::class)
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY does any work; the other events are ignored.
        when(event){
            Lifecycle.Event.ON_CREATE -> {
            }
            Lifecycle.Event.ON_START -> {
            }
            Lifecycle.Event.ON_RESUME -> {
            }
            Lifecycle.Event.ON_PAUSE -> {
            }
            Lifecycle.Event.ON_STOP -> {
            }
            Lifecycle.Event.ON_DESTROY -> {
                removeCallbacks(autoScrollTask)
                // This cast assumes the adapter set through setAdapter is a
                // BaseBannerViewPageAdapter.
                val adapter = viewPager.adapter as BaseBannerViewPageAdapter<*>
                val holders = adapter.getAttachedHolders()
                // release the players of attached video pages
                holders.forEach {
                    // View type 2 marks video holders. Their player is stopped, cleared and
                    // released, then set to null so the released instance is not used again.
                    if(it.itemViewType == 2){
                        val holder = it as BaseBannerViewPageAdapter.BannerVideoViewHolder
                        holder.getBinding().video.player?.stop()
                        holder.getBinding().video.player?.clearMediaItems()
                        holder.getBinding().video.player?.release()
                        holder.getBinding().video.player = null
                    }
                }
            }
            Lifecycle.Event.ON_ANY -> {
            }
        }
    }

    fun setLoop(loop: Boolean){
        this.loop = loop
    }

    fun isLoop():Boolean{
        return loop
    }

    fun setLoopTime(loopTime: Long){
        this.loopTime = loopTime
    }

    fun setPageChangeListener(onPageChangeCallback: OnPageChangeCallback){
        this.pageChangeCallback = onPageChangeCallback
    }
}
