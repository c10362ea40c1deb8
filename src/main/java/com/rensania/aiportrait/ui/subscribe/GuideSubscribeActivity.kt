/*
 * Hosts the guide subscription screen: on creation it shows a loading view for two seconds, then
 * places a GuideSubscribeFragment into the container. Pressing back disables the guide in
 * AppPrefs, opens MainActivity and finishes this activity; initData and initListeners are empty.
 */
package com.rensania.aiportrait.ui.subscribe

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivitySubscribeBinding
import com.rensania.aiportrait.ui.subscribe.fragment.GuideSubscribeFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.FragmentHelper as FragmentUtils

class GuideSubscribeActivity : BaseActivityVBind<ActivitySubscribeBinding>() {
    fun showLoadingThenFragment() {
        // 使用 lifecycleScope 确保生命周期安全
        this.lifecycleScope.launch {
            binding.loading.visibility = View.VISIBLE
            showDefaultLoading()
            // The two-second delay suspends rather than blocks, and lifecycleScope cancels the
            // coroutine if the activity is destroyed first, in which case the fragment is never
            // added.
            delay(2000)
            binding.loading.visibility = View.GONE

            FragmentUtils.replaceFragment(
                supportFragmentManager,
                GuideSubscribeFragment(),
                binding.container.id
            )
        }
    }


    fun initData() {
    }

    fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoadingThenFragment()
        initData()
        initListeners()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is still passed to super below, so the default back handling runs
            // alongside this coroutine's navigation.
            this.lifecycleScope.launch {
                AppPrefs.disableFirstGuide(this@GuideSubscribeActivity)
                startActivity(Intent(this@GuideSubscribeActivity, MainActivity::class.java))
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
