/*
 * Builds the subscription screen from two child fragments: a SubCupboardVideoFragment in
 * cupboardContainer and a SubGoodsFragment in subContainer.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.os.Bundle
import android.view.View
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubscribeBinding
import unnamed.FragmentHelper as FragmentUtils

class SubscribeFragment : BaseFragmentVBind<FragmentSubscribeBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addChildFragments()
        initHooks()
        initTracking()
    }

    /**
     * Child fragments share this host's activity, so SubGoodsFragment's activity-scoped
     * SubscribeVM is the activity's own instance.
     */
    private fun addChildFragments() {
        FragmentUtils.replaceFragment(childFragmentManager, SubCupboardVideoFragment(), binding.cupboardContainer.id)
        FragmentUtils.replaceFragment(childFragmentManager, SubGoodsFragment(), binding.subContainer.id)
    }

    private fun initHooks() {
    }

    private fun initTracking() {
    }
}
