/*
 * Opens the subscription screen: it reports a page-show event tagged with the current source, then
 * places a SubscribeFragment into the container; initData and initListeners are empty.
 */
package com.rensania.aiportrait.ui.subscribe

import android.os.Bundle
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivitySubscribeBinding
import com.rensania.aiportrait.ui.subscribe.fragment.SubscribeFragment
import unnamed.AppSettings
import unnamed.Event as EventTracker
import unnamed.FragmentHelper as FragmentUtils

class SubscribeActivity : BaseActivityVBind<ActivitySubscribeBinding>() {
    fun showSubscribeFragment() {
        val source = AppSettings.materialHolder.subtitle
        // The event is only logged when the holder's subtitle is non-null, with that value stored
        // under the key Source; the fragment is added either way.
        if (source != null) {
            val bundle = Bundle()
            bundle.putString("Source", source)
            EventTracker.event(
                this,
                "Subscribe_Page_Show_All",
                bundle
            )
        }
        FragmentUtils.replaceFragment(
            supportFragmentManager,
            SubscribeFragment(),
            binding.container.id
        )
    }

    fun initData() {}

    fun initListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSubscribeFragment()
        initListeners()
        initData()
    }

}
