/*
 * Lays out the guide subscription page as two child fragments, a video section in the cupboard
 * container and a goods section in the sub container, added once the view exists; initData3 and
 * initListeners are empty.
 */
package com.rensania.aiportrait.ui.subscribe.fragment

import android.os.Bundle
import android.view.View
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentSubscribeBinding
import unnamed.FragmentHelper as FragmentUtils

class GuideSubscribeFragment : BaseFragmentVBind<FragmentSubscribeBinding>() {

    /**
     * Uses childFragmentManager so both children belong to this fragment and are removed along
     * with it.
     */
    fun addChildFragments() {
        FragmentUtils.replaceFragment(
            childFragmentManager,
            SubCupboardVideoFragment(),
            binding.cupboardContainer.id
        )
        FragmentUtils.replaceFragment(
            childFragmentManager,
            GuideSubGoodsFragment(),
            binding.subContainer.id
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addChildFragments()
        initData3()
        initListeners()
    }

    fun initListeners() {
    }

    fun initData3() {
    }
}
