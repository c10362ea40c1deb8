/*
 * Serves pages to ViewPager2 from a replaceable list of view-binding fragments, casting each to
 * Fragment. The count and pages come from the current list, and both throw if it is null.
 */
package com.rensania.aiportrait.adapter.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rensania.aiportrait.base.BaseFragmentVBind

class MainViewPagerAdapter constructor(
    activity: FragmentActivity,
    fragments: MutableList<BaseFragmentVBind<*>>,
) : FragmentStateAdapter(activity) {

    var fragments: MutableList<BaseFragmentVBind<*>>? = fragments

    override fun getItemCount(): Int = fragments?.size!!

    override fun createFragment(position: Int): Fragment = fragments!![position] as Fragment
}
