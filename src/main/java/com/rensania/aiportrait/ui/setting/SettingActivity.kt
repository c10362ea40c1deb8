/*
 * Builds the settings screen: it shows the app version, fills a vertical list with three entries
 * that each carry their own click action, and sends each list click to that entry's action. A
 * per-position 500 ms debounce drops repeated taps on the same row, and the back button closes the
 * page.
 */
package com.rensania.aiportrait.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.setting.SettingItemAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivitySettingBinding
import com.blankj.utilcode.util.AppUtils
import unnamed.SettingItemModel

class SettingActivity : BaseActivityVBind<ActivitySettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()    // 设置列表数据，直接在此处填写
        setupBackButton() // 处理返回按钮的点击事件
    }

    @SuppressLint("SetTextI18n")
    private fun setupContent() {
        val appVersion = AppUtils.getAppVersionName()
        // No separator is added, so a version name of "1.2" shows as "Version1.2".
        binding.version.text = "Version" + appVersion
        //构造数组
        val data = mutableListOf(
            // 设置语言
            SettingItemModel(
                getString(R.string.setting_set_language),
                R.drawable.icon_set_language
            ) {
                // 点击设置语言时打开 SettingLanguageActivity
                startActivity(Intent(this, SettingLanguageActivity::class.java))
            },
            // 帮助中心
            SettingItemModel(
                getString(R.string.setting_help_center),
                R.drawable.icon_help_center
            ) {
                // 点击帮助中心时打开 HelpCenterActivity
                startActivity(Intent(this, HelpCenterActivity::class.java))
            },
            // 关于我们
            SettingItemModel(
                getString(R.string.setting_about_us),
                R.drawable.icon_about_us
            ) {
                // 点击关于我们时打开 AboutUsActivity
                startActivity(Intent(this, AboutUsActivity::class.java))
            }
        )

        binding.rvSettingItem.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the same list that the click handler indexes, so an adapter position
        // always maps to the matching entry in data.
        val mAdapter = SettingItemAdapter(data)
        binding.rvSettingItem.adapter = mAdapter
        // 点击防抖：同一位置 500 毫秒内只响应一次
        val lastClickTimeMap = mutableMapOf<Int, Long>()
        mAdapter.setOnItemClickListener { _, _, position ->
            val currentTime = System.currentTimeMillis()
            // A row with no recorded tap defaults to 0, so its first tap always passes the check.
            val lastClickTime = lastClickTimeMap[position] ?: 0L
            // The check is strict: taps recorded at 1000 and 1500 differ by 500 and the second is
            // ignored, while a tap at 1501 fires.
            if (currentTime - lastClickTime > 500) {
                data[position].onClick.invoke()
                // The time is re-read after the action returns, so the 500 ms window counts from
                // the end of the action.
                lastClickTimeMap[position] = System.currentTimeMillis()
            }
        }
    }
    // 处理返回按钮的点击事件
    private fun setupBackButton() {
        binding.back.setOnClickListener { finish() }
    }
}
