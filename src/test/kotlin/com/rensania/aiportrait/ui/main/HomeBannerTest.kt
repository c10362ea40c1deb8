/*
 * Checks the home tab's carousel banner in a launched app. The first test wraps the banner's click
 * callback so it records the item handed on, clicks a page, then follows the app to the next
 * screen. It checks that the row at the intent's "selectIndex" in its "data" list has the tapped
 * item's category. The second test pages the banner's ViewPager2 and compares the headlines of two
 * adjacent pages.
 */
package com.rensania.aiportrait.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem
import com.rensania.aiportrait.ui.detail.TemplateDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import testsupport.descendants
import testsupport.settle
import unnamed.CarouselBannerView

/** The home tab's banner opens the template details on the banner's category. */
@RunWith(RobolectricTestRunner::class)
class HomeBannerTest {

    @Test
    fun aBannerOpensTheTemplateDetailsOfItsCategory() {
        val launcher = AppLauncher()
        val main = launcher.launchReturning()
        val banner = (main.window.decorView as ViewGroup).descendants().filterIsInstance<CarouselBannerView>().first()
        // The banner that a tap hands on is noted on its way to the app's listener.
        var tapped: MainBannerMaterialItem? = null
        // The app must have set this listener by launch. It is kept so the wrapper below still
        // calls it after recording the item.
        val listener = banner.clickBanner!!
        banner.clickBanner = { tapped = it; listener(it) }
        val page = banner.descendants().first { it.id == R.id.tips_bt }
        // The page's button may not take the click itself, so the walk goes up its parents to the
        // first view that has a click listener.
        generateSequence(page) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        val details = launcher.follow()
        assertEquals(TemplateDetailActivity::class.java, details.javaClass)
        @Suppress("DEPRECATION")
        val rows = details.intent.getParcelableArrayListExtra<HomeCategoryBean.HomeCategoryBeanItem>("data")!!
        val index = details.intent.getIntExtra("selectIndex", -1)
        // The details must open on a row that has the tapped banner's category. If the index extra
        // is missing, its default of -1 makes the lookup fail here.
        assertEquals(tapped!!.category_id, rows[index].categoryId)
    }

    @Test
    fun eachBannerPageShowsItsOwnHeadline() {
        val main = AppLauncher().launchReturning()
        val pager = (main.window.decorView as ViewGroup).descendants().filterIsInstance<CarouselBannerView>().first()
            .descendants().filterIsInstance<ViewPager2>().first()
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child. That lets a
        // page's view holder be looked up by adapter position.
        val pages = pager.getChildAt(0) as RecyclerView
        val headlines = List(2) { step ->
            if (step > 0) pager.setCurrentItem(pager.currentItem + 1, false)
            settle { pages.findViewHolderForAdapterPosition(pager.currentItem) != null }
            pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById<TextView>(R.id.tips_one)!!.text.toString()
        }
        // Two distinct headlines give a set of size 2; the same headline on both pages would give
        // 1.
        assertEquals(2, headlines.toSet().size)
    }
}
