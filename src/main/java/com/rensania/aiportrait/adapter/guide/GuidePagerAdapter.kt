/*
 * Serves pages to ViewPager2 from a replaceable fragment list; the count and each page are read
 * from whatever list is current at call time, and both throw if it is set to null.
 */
package com.rensania.aiportrait.adapter.guide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rensania.base.component.BaseFragment

/**
 * 引导页的 ViewPager2 适配器。
 */
class GuidePagerAdapter constructor(
    activity: FragmentActivity,
    fragments: MutableList<BaseFragment>,
) : FragmentStateAdapter(activity) {

    var fragments: MutableList<BaseFragment>? = fragments

    override fun getItemCount(): Int = fragments?.size!!

    override fun createFragment(position: Int): Fragment = fragments!![position]
}
