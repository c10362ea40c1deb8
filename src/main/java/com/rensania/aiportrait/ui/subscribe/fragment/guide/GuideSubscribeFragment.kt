/*
 * Builds the subscription guide from two child fragments: a fixed cupboard pager in one container
 * and a goods panel in another, chosen by an A/B test string. The string comes from the "abtest"
 * config entry or, when that entry is null, from AbTestDefaults.
 */
package com.rensania.aiportrait.ui.subscribe.fragment.guide

import android.os.Bundle
import android.view.View
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubscribeBinding
import com.rensania.aiportrait.ui.subscribe.fragment.ViewPageCupboardFragment
import unnamed.AbTestDefaults
import unnamed.FragmentHelper as FragmentUtils

/**
 * 订阅引导页
 */
class GuideSubscribeFragment : BaseFragmentVBind<FragmentSubscribeBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupChildFragments()
        setupEmpty()
        setupEmptyTwo()
    }

    private fun setupChildFragments() {
        // Always placed through the child fragment manager, whatever the test variant.
        FragmentUtils.replaceFragment(childFragmentManager,
            ViewPageCupboardFragment(),
            binding.cupboardContainer.id
        )
        // The !! throws if the application instance is not set, and the default is used only when
        // the config lookup returns null.
        val abTestString = DataHelper.getConfigString(AIPortraitAPP.instance!!, "abtest") ?: AbTestDefaults.abTestDefault()
        // Each of "a" to "e" maps to one goods fragment; any other value places nothing in
        // subContainer, leaving it empty.
        when (abTestString) {
            "a" -> FragmentUtils.replaceFragment(childFragmentManager,
                GuideSubGoodsFragment(),
                binding.subContainer.id
            )
            "b" -> FragmentUtils.replaceFragment(childFragmentManager,
                GuideSubGoodsTwoFragment(),
                binding.subContainer.id
            )
            "c" -> FragmentUtils.replaceFragment(childFragmentManager,
                GuideSubGoodsThreeFragment(),
                binding.subContainer.id
            )
            "d" -> FragmentUtils.replaceFragment(childFragmentManager,
                GuideSubGoodsFourFragment(),
                binding.subContainer.id
            )
            "e" -> FragmentUtils.replaceFragment(childFragmentManager,
                GuideSubGoodsFiveFragment(),
                binding.subContainer.id
            )
        }
    }

    private fun setupEmpty() {
    }

    private fun setupEmptyTwo() {
    }
}
