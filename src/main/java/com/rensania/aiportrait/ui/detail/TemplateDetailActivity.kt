/*
 * Builds a tabbed screen with one page per category item passed in the intent's "data" list. Each
 * item becomes a DetailFragment whose "TYPE_ID" argument is the item's categoryId, and it gets a
 * tab title keyed by the item's themesKey. themesMap and tabTitleMap share those keys and keep
 * insertion order, so fragment n and title n describe the same item. After the tab strip is laid
 * out, the pager jumps to the requested index.
 */
package com.rensania.aiportrait.ui.detail

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.detail.TemplateDetailViewPagerAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityTemplateDetailBinding
import com.rensania.aiportrait.model.homeCategoryBean.HomeCategoryBean.HomeCategoryBeanItem
import com.google.android.material.tabs.TabLayoutMediator
import androidx.core.view.doOnLayout as doOnGlobalLayout
import unnamed.lazyExtra

class TemplateDetailActivity : BaseActivityVBind<ActivityTemplateDetailBinding>() {



    object KeyList {
        const val BIKINI_LANG_KEY: String          = "bikini_lang_key"
        const val SPORTY_LANG_KEY: String          = "sporty_lang_key"
        const val LIFESTYLES_LANG_KEY: String      = "lifestyles_lang_key"
        const val DTUDIO_LANG_KEY: String          = "dtudio_lang_key"
        const val MULTICULTURAL_LANG_KEY: String   = "multicultural_lang_key"
        const val LINKEDLN_LANG_KEY: String        = "linkedln_lang_key"
        const val YEARBOOK_LANG_KEY: String        = "yearbook_lang_key"
        const val CLASSIC_LANG_KEY: String         = "classic_lang_key"
        const val FILM_LANG_KEY: String            = "film_lang_key"
        const val KOREAN_LANG_KEY: String          = "korean_lang_key"
        const val MAGAZINE_LANG_KEY: String        = "magazine_lang_key"
        const val VALENTINE_LANG_KEY: String       = "valentine_lang_key"
        const val GRAYSCALE_LANG_KEY: String       = "grayscale_lang_key"
        const val WEDDING_LANG_KEY: String         = "wedding_lang_key"
    }

    /**
     * Read lazily from the "selectIndex" extra with a default of 0, so it is first resolved inside
     * the layout callback below.
     */
    val selectIndex by lazyExtra<Int>(key = "selectIndex", defValue = 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    fun initView() {
        // Localized titles for the known theme keys; a themesKey missing here falls back to the
        // item's own themes text.
        val mapNew  = mapOf(
            KeyList.BIKINI_LANG_KEY to getString(R.string.bikini_lang_key),
            KeyList.SPORTY_LANG_KEY to getString(R.string.sporty_lang_key),
            KeyList.LIFESTYLES_LANG_KEY to getString(R.string.lifestyles_lang_key),
            KeyList.DTUDIO_LANG_KEY to getString(R.string.dtudio_lang_key),
            KeyList.MULTICULTURAL_LANG_KEY to  getString(R.string.multicultural_lang_key),
            KeyList.LINKEDLN_LANG_KEY to  getString(R.string.linkedln_lang_key),
            KeyList.YEARBOOK_LANG_KEY to  getString(R.string.yearbook_lang_key),

            KeyList.CLASSIC_LANG_KEY to  getString(R.string.classic_lang_key),
            KeyList.FILM_LANG_KEY to  getString(R.string.film_lang_key),
            KeyList.KOREAN_LANG_KEY to  getString(R.string.korean_lang_key),
            KeyList.MAGAZINE_LANG_KEY to  getString(R.string.magazine_lang_key),
            KeyList.VALENTINE_LANG_KEY to  getString(R.string.valentine_lang_key),
            KeyList.GRAYSCALE_LANG_KEY to  getString(R.string.grayscale_lang_key),
            KeyList.WEDDING_LANG_KEY to  getString(R.string.wedding_lang_key),

        )
        val themesMap = mutableMapOf<String, Fragment>()
        val tabTitleMap = mutableMapOf<String, String?>()
        val tabTitleList = mutableListOf<String?>()
        // API 33+ uses the class-typed overload and older releases use the generic one; if the
        // extra is absent the list is null, the loop is skipped and the pager stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("data", HomeCategoryBeanItem::class.java)

        } else {
            intent.getParcelableArrayListExtra<HomeCategoryBeanItem>("data")

        }?.forEach {
            val tabName = it.themesKey
            val fragment = DetailFragment().apply {
                arguments = bundleOf("TYPE_ID" to it.categoryId)
            }
            // A repeated themesKey overwrites the earlier fragment and title but keeps the first
            // slot, so items [a, b, a] give two pages with the second a's content in slot 0.
            themesMap[tabName] = fragment
            // Fall back to the server-provided theme name when no localized title exists
            val tabTitle = mapNew[tabName]
            if (tabTitle == null){
                tabTitleMap[tabName] = it.themes
            }else{
                tabTitleMap[tabName] = tabTitle
            }

        }
        // values comes out in insertion order, which is what aligns each page with tabTitleList
        // below.
        binding.vpContent.adapter = TemplateDetailViewPagerAdapter(this@TemplateDetailActivity,
            themesMap.values.toMutableList()
        )
        // Only tabTitleList is read later; the mediator rebuilds the tabs from the adapter once it
        // is attached.
        tabTitleMap.forEach { (_, v) ->
            tabTitleList.add(v)
            binding.tabCategory.addTab(
                binding.tabCategory.newTab().setText(v)
            )

        }


        binding.tabCategory.let {
            // Each position indexes tabTitleList directly, which relies on it having the same size
            // and order as the adapter's fragment list.
            TabLayoutMediator(it, binding.vpContent) { tab, position ->
                tab.text = tabTitleList[position]
                // Disables long press and clears the tooltip so holding a tab shows no popup
                // label; tooltipText is set only above API 26.
                tab.view.apply {
                    isLongClickable = false
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        tooltipText = ""
                    }
                }
            }
        }.attach()




        binding.apply {
            // Jump to the requested page once the tab layout has been laid out
            binding.tabCategory.let {
                // Runs at once if the tabs are already laid out, otherwise after their next layout
                // pass; an index outside the page range is clamped by ViewPager2.
                it.doOnGlobalLayout {
                    vpContent.currentItem = selectIndex
                }

            }

            // Keeps one neighbouring page on each side alive, so a swipe to an adjacent page does
            // not recreate its view.
            vpContent.offscreenPageLimit = 1
            back.setOnClickListener{
                finish()
            }

        }
    }


}
