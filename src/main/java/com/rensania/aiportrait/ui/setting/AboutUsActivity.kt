/*
 * Shows a vertical list of four localized about-us entries in a RecyclerView and wires the back
 * button to close the screen. onCreate builds the list and its adapter before binding clicks, and
 * onDestroy calls cancelCoroutineScope on that same adapter, so the adapter must be created before
 * the activity can be destroyed.
 */
package com.rensania.aiportrait.ui.setting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.setting.AboutUsAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityAboutUsBinding

class AboutUsActivity : BaseActivityVBind<ActivityAboutUsBinding>() {
    /**
     * lateinit and assigned only in setupSettingList; onDestroy reads it, so setupSettingList must
     * have run by then.
     */
    lateinit var aboutUsAdapter: AboutUsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSettingList()
        bindClicks()
    }

    fun bindClicks() {
        binding.back.setOnClickListener { finish() }
    }


    override fun onDestroy() {
        super.onDestroy()
        aboutUsAdapter.cancelCoroutineScope()
    }

    fun setupSettingList() {
        // The order of these strings is the order of the rows in the list.
        val settingItems: List<String> = listOf(
            getString(R.string.terms_of_use),
            getString(R.string.privacy_policy),
            getString(R.string.about_us_rate_us),
            getString(R.string.share_with_friends),
        )

        binding.rvSettingItem.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        aboutUsAdapter = AboutUsAdapter(
            data = settingItems
        )
        binding.rvSettingItem.adapter = aboutUsAdapter
    }
}
