package com.rensania.aiportrait.ui.subscribe.fragment.guide

import android.os.Bundle
import android.view.View
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.databinding.FragmentSubscribeBinding
import com.rensania.aiportrait.ui.subscribe.fragment.ViewPageCupboardFragment
import unnamed.AbTestDefaults
import unnamed.replaceFragment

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

    /**
     * The cupboard pager always fills its container. Only subContainer depends on the test group.
     */
    private fun setupChildFragments() {
        childFragmentManager.replaceFragment(
            ViewPageCupboardFragment(),
            viewBinding.cupboardContainer.id
        )
        // A missing "abtest" config falls back to the default group. Any value other than "a" to
        // "e" leaves subContainer without a goods fragment.
        val abTestString = DataHelper.getConfigString(AIPortraitAPP.instance!!, "abtest") ?: AbTestDefaults.getDefaultGroup()
        when (abTestString) {
            "a" -> childFragmentManager.replaceFragment(
                GuideSubGoodsFragment(),
                viewBinding.subContainer.id
            )
            "b" -> childFragmentManager.replaceFragment(
                GuideSubGoodsTwoFragment(),
                viewBinding.subContainer.id
            )
            "c" -> childFragmentManager.replaceFragment(
                GuideSubGoodsThreeFragment(),
                viewBinding.subContainer.id
            )
            "d" -> childFragmentManager.replaceFragment(
                GuideSubGoodsFourFragment(),
                viewBinding.subContainer.id
            )
            "e" -> childFragmentManager.replaceFragment(
                GuideSubGoodsFiveFragment(),
                viewBinding.subContainer.id
            )
        }
    }

    private fun setupEmpty() {
    }

    private fun setupEmptyTwo() {
    }
}
