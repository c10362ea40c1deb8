/*
 * Feeds a ViewPager2 from a prepared fragment list: the page count is the list size and each page
 * returns the instance stored at its position.
 */
package com.rensania.aiportrait.adapter.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TemplateDetailViewPagerAdapter(
    activity: FragmentActivity,
    val fragments: MutableList<Fragment>,
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
