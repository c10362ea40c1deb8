/*
 * Opens the AI hug photo-selection screen. start packs a Detail, its index, a template name and an
 * entrance label into the intent under fixed keys. The lazy properties read those same keys back
 * through the extra loaders. onCreate then passes the values to the compose tree through
 * LocalComposeBaseArgs and logs a page event.
 */
package com.rensania.aiportrait.ui.hug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.LayoutComposeContainerBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import unnamed.Event as AnalyticsTracker
import unnamed.ComposeBaseArgs
import unnamed.IntentBuilder
import unnamed.LocalComposeBaseArgs
import unnamed.AiHugSelectPhotoPage
import unnamed.AppTheme as NavBaseHost

class AiHugActivity : BaseActivityVBind<LayoutComposeContainerBinding>() {

    companion object {
        fun start(context: Context, detail: Detail, detailIndex: Int, templateName: String, entrance: String) {
            val intent = IntentBuilder.prepare(Intent(context, AiHugActivity::class.java))
            // These keys must match the ones given to the loaders below. On a mismatch the loader
            // returns its fallback, or null for detail.
            IntentBuilder.putExtra(intent, "DETAIL" to detail)
            IntentBuilder.putExtra(intent, "detailIndex" to detailIndex)
            IntentBuilder.putExtra(intent, "entrance" to entrance)
            IntentBuilder.putExtra(intent, "templateName" to templateName)
            IntentBuilder.start(intent, context)
        }
    }

    /**
     * NONE skips locking, so these are read only on the main thread; each one is resolved on first
     * access during composition.
     */
    private val detail: Detail? by lazy(LazyThreadSafetyMode.NONE, DetailExtraLoader(this, Detail::class.java, "DETAIL"))
    /**
     * -1 is both the missing-extra default and the fallback, so an absent index reads as -1.
     */
    val detailIndex: Int by lazy(LazyThreadSafetyMode.NONE, DetailIndexExtraLoader(this, -1, -1, "detailIndex"))
    private val templateName: String by lazy(LazyThreadSafetyMode.NONE, TemplateNameExtraLoader(this, "", "", "templateName"))
    /**
     * A missing entrance reads as "AI_Lab".
     */
    private val entrance: String by lazy(LazyThreadSafetyMode.NONE, EntranceExtraLoader(this, "AI_Lab", "AI_Lab", "entrance"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.composeView.setContent {
            // Composables below read detail, entrance, index and template name from
            // LocalComposeBaseArgs rather than from parameters.
            CompositionLocalProvider(
                LocalComposeBaseArgs provides ComposeBaseArgs(detail = detail, entrance = entrance,
                    detailIndex = detailIndex, templateName = templateName)
            ) {
                NavBaseHost {
                    AiHugSelectPhotoPage()
                }
            }
        }
        // Runs on every onCreate, so the event is logged again after the activity is recreated.
        logSelectPhotoPage()
    }

    private fun logSelectPhotoPage() {
        AnalyticsTracker.event(this, "AIHug_SelectPhotoPg", "")
    }
}
