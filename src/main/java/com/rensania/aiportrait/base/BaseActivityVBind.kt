/*
 * Base activity for view-binding screens that applies a stored language choice, owns the
 * permission helper and subscription launcher that fragments borrow, and restarts itself on
 * language change events. The locale is set in attachBaseContext, before onCreate. onCreate then
 * attaches permissions, applies window insets to the view from getRootView, registers on the
 * "baseActivity" event bus and calls TempMark restore. When "EVEN_SETTING_LANGUAGE" is posted
 * there, recreate runs attachBaseContext again with the newly stored language.
 */
package com.rensania.aiportrait.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.base.component.BaseActivityVB
import com.rensania.flowbus.FlowBus
import com.blankj.utilcode.util.LanguageUtils.getSystemLanguage
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.LanguageHelper
import unnamed.LogWriter
import unnamed.ParamUtils
import unnamed.PermissionUtils
import unnamed.SubLauncher as SubscribeLauncher
import unnamed.TempMark
import unnamed.WindowInsetsHelper

open class BaseActivityVBind<T : ViewBinding>: BaseActivityVB<T>() {

    /**
     * Subclasses override this to name the view passed to WindowInsetsHelper.adjustForInsets; the
     * default null makes applyInsets do nothing.
     */
    open fun getRootView(): View? = null

    val permissionUtils = PermissionUtils()
    /**
     * Built and registered during field initialization, so it exists before onCreate;
     * BaseFragmentVBind reads this field from its host.
     */
    val subscribeLauncher: SubscribeLauncher = SubscribeLauncher().apply {
        activity = this@BaseActivityVBind
        registerLauncher()
    }

    companion object {
        /**
         * Starts as the system language and changes only when a stored language is found; being in
         * the companion, it is shared by every activity.
         */
        var currentLocale: Locale = getSystemLanguage()
            private set
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val lang = AppPrefs.getLanguage()
        if (lang != null) {
            // The resources are only reconfigured when the stored code differs from the system
            // one, but currentLocale is updated either way; for example a stored "tw" gives
            // Locale("zh", "TW", "TW").
            if (lang != LanguageHelper.getSystemLanguage(this)) {
                setAppLanguage(lang)
            }
            currentLocale = if (lang == "tw") {
                Locale("zh", "TW", "TW")
            } else {
                Locale(lang)
            }
        }
    }

    fun setAppLanguage(languageCode: String) {
        val resources: Resources = resources
        val configuration: Configuration = resources.configuration
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        if (languageCode == "tw") {
            configuration.setLocale(Locale("zh", "TW", "TW")) // 設置中文繁體
        } else {
            configuration.setLocale(Locale(languageCode)) // 設置指定語言
        }

        createConfigurationContext(configuration)
        // The configuration object read from resources is changed in place above and then applied
        // to this activity's Resources here.
        resources.updateConfiguration(configuration, displayMetrics)
    }

    fun observeLanguageChange() {
        // Registered with this activity as owner; any other string posted on this bus is ignored.
        FlowBus.getEventBus<String>("baseActivity").register(this) {
            if (it == "EVEN_SETTING_LANGUAGE") {
                recreate()
            }
        }
    }

    // Resumes with the subscription state, queried from a coroutine in this activity's scope.
    suspend fun isSub(): Boolean = suspendCoroutine { continuation ->
        lifecycleScope.launch(Dispatchers.IO) {
            continuation.resume(ParamUtils.isSubscribe())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionUtils.attach(this)
        applyInsets()

        // The !! throws if AIPortraitAPP.instance is still null at this point.
        LogWriter.init(AIPortraitAPP.instance!!, "1.2.1")

        observeLanguageChange()

        TempMark.instance.restore(this)
    }

    fun applyInsets() {
        getRootView()?.let { WindowInsetsHelper.adjustForInsets(it) }
    }

    /**
     * Returns null when the extra is absent; below API 33 the cast to P is unchecked, so a wrong
     * type surfaces where the caller uses the value.
     */
    fun <P> getParcelableExtraCompat(name: String, classF: Class<P>): P? {
        return if (Build.VERSION.SDK_INT>=33) {
            intent.getParcelableExtra(name, classF)
        } else {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            intent.getParcelableExtra<Parcelable>(name) as P?
        }
    }

}
