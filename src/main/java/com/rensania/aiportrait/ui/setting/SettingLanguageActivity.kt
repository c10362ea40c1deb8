/*
 * Shows a language picker whose list puts the current language first. A later selection looks up
 * that language's code, applies it, stores it in preferences, logs it, posts
 * "EVEN_SETTING_LANGUAGE" on the "baseActivity" bus channel and closes the page. The canSelect
 * flag skips the listener's first invocation.
 */
package com.rensania.aiportrait.ui.setting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensania.aiportrait.adapter.setting.LanguageAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ActivitySettingLanguageBinding
import com.rensania.flowbus.FlowBus
import unnamed.AppPrefs
import unnamed.LanguageHelper
import unnamed.LogWriter

class SettingLanguageActivity : BaseActivityVBind<ActivitySettingLanguageBinding>() {
    private var languageAdapter: LanguageAdapter? = null
    /**
     * Starts true and becomes false after the first listener call, so only the second and later
     * calls change the language.
     */
    private var canSelect = true
    private var languages = mutableListOf("繁體中文", "English", "Espafiol", "ภาษาไทย")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLanguageList()
    }

    private fun setupLanguageList() {
        languageAdapter = LanguageAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = languageAdapter

        var currentLanguage = LanguageHelper.getCurrentLanguage(this)
        if (languages.contains(currentLanguage)) {
            // Removing and then inserting at index 0 moves the current language to the top without
            // a duplicate, giving for example ["English", "繁體中文", "Espafiol", "ภาษาไทย"].
            languages.remove(currentLanguage)
            languages.add(0, currentLanguage)
        } else {
            // An unlisted current language is replaced by English at once, if a code is found for
            // it, but here it is only applied and not saved to AppPrefs.
            LanguageHelper.getLanguageCode("English")?.let { setAppLanguage(it) }
            currentLanguage = "English"
            languages.remove(currentLanguage)
            languages.add(0, currentLanguage)
        }

        // 第一次回调不处理，之后的选择才切换语言
        languageAdapter?.onSelectedListener = { position ->
            if (!canSelect) {
                // The position indexes the reordered list, so the adapter's rows must keep the
                // order passed to updateLanguages.
                val code = LanguageHelper.getLanguageCode(languages[position!!])
                // When no code is found, nothing is applied and the page stays open.
                code?.let {
                    setAppLanguage(it)
                    AppPrefs.setLanguage(it)
                    LogWriter.append("setting Language:$it")
                    FlowBus.getEventBus<String>("baseActivity").postMain("EVEN_SETTING_LANGUAGE")
                    finish()
                }
            }
            canSelect = false
        }

        // The listener is set before this call, so any selection callback made while the adapter
        // takes the list passes through the canSelect gate.
        languageAdapter?.updateLanguages(languages, currentLanguage)
        binding.back.setOnClickListener { finish() }
    }
}
