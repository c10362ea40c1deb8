/*
 * Shows a vertical list of help entries whose rows carry their own click actions; the single entry
 * here opens FeedbackActivity. The back button closes the screen.
 */
package com.rensania.aiportrait.ui.setting

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.setting.HelpCenterAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivityHelpCenterBinding
import unnamed.SettingItemModel

class HelpCenterActivity : BaseActivityVBind<ActivityHelpCenterBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupHelpItems()
        bindClicks()
    }


    fun bindClicks() {
        binding.back.setOnClickListener { finish() }
    }


    fun setupHelpItems() {
        // Each SettingItemModel pairs a localized label with the lambda for that row, and
        // HelpCenterAdapter receives the whole list, so the order here is the order of the rows.
        val items: List<SettingItemModel> = listOf(
            SettingItemModel(name = getString(R.string.help_center_Feedback), onClick = {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }),
        )

        binding.rvSettingItem.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvSettingItem.adapter = HelpCenterAdapter(items)
    }

}
