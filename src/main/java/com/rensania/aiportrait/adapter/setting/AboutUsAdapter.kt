/*
 * Shows a list of settings labels and gives each row a tap action, chosen by matching the label
 * against localized strings. A row can open a legal page, show a star-rating dialog, or show a
 * share dialog. In the share dialog, two targets wait for a callback result through
 * suspendCoroutine, one builds a package-specific intent, and the last opens the system chooser.
 * All launched work runs in one coroutine scope owned by the adapter, on the main dispatcher,
 * until cancelCoroutineScope ends it.
 */
package com.rensania.aiportrait.adapter.setting

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import unnamed.ShareIntents
import unnamed.ShareItem
import unnamed.WebLinks
import kotlinx.coroutines.launch

/**
 * The base adapter is given a mutable copy of the list, so later changes to the caller's list do
 * not reach the adapter.
 */
class AboutUsAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_about_us, data.toMutableList()
) {
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope's other launches;
     * Dispatchers.Main lets the launched code show dialogs and start activities.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main.plus(SupervisorJob())
    )
    /**
     * Called once per bound row. A label that equals none of the four string resources gets its
     * text set here but no new click listener.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_name).text = item
        if (item == context.getString(R.string.privacy_policy)) {
            // Each link branch passes the context, a fixed page address and the localized title to
            // WebLinks.openLink.
            holder.getView<LinearLayoutCompat>(R.id.ll_item)
                .setOnClickListener {
                    WebLinks.openLink(
                        context,
                        "https://www.app-legal.example/privacy-policy.html",
                        context.getString(R.string.privacy_policy)
                    )
                }
        } else if (item == context.getString(R.string.terms_of_use)) {
            holder.getView<LinearLayoutCompat>(R.id.ll_item)
                .setOnClickListener {
                    WebLinks.openLink(
                        context,
                        "https://www.app-legal.example/terms-of-service.html",
                        context.getString(R.string.terms_of_use)
                    )
                }
        } else if (item == context.getString(R.string.about_us_rate_us)) {
            holder.getView<LinearLayoutCompat>(R.id.ll_item)
                .setOnClickListener {
                    // The rating dialog suspends, so it runs inside the adapter scope; the cast to
                    // FragmentActivity throws ClassCastException if the adapter's context is
                    // another kind of Context.
                    coroutineScope.launch {
                        val rating = DialogHelper.dialogGradeStar(
                            context as FragmentActivity, true
                        )
                        "你选择了$rating 颗星"
                    }
                }
        } else if (item == context.getString(R.string.share_with_friends)) {
            // The share items are built on each bind of this row, not on tap; their lambdas run
            // only when one is picked in the dialog.
            val items = listOf(
                ShareItem(
                    context.getDrawable(R.drawable.svg_messenger)!!,
                    context.getString(R.string.share_messenger_text)
                ) {
                    coroutineScope.launch {
                        shareToMessenger()
                    }
                },
                ShareItem(
                    context.getDrawable(R.drawable.svg_facebook)!!,
                    context.getString(R.string.share_facebook_text)
                ) {
                    coroutineScope.launch {
                        shareToFacebook()
                    }
                },
                ShareItem(
                    context.getDrawable(R.drawable.svg_instagram)!!,
                    context.getString(R.string.share_instagram_text)
                ) {
                    coroutineScope.launch {
                        shareToInstagram()
                    }
                },
                ShareItem(
                    context.getDrawable(R.drawable.svg_share_more)!!,
                    context.getString(R.string.share_more_text)
                ) {
                    // shareApp does not suspend, so it is called directly without launching a
                    // coroutine.
                    shareApp()
                }
            )
            holder.getView<LinearLayoutCompat>(R.id.ll_item)
                .setOnClickListener {
                    DialogHelper.showShareDialog(
                        context as FragmentActivity, items
                    )
                }
        }
    }

    /**
     * Turns the callback-based share into a suspend call: the coroutine waits until the callback
     * hands its Int result to continuation.resume. If the context is not a FragmentActivity, the
     * callback is never registered.
     */
    private suspend fun shareToMessenger() = suspendCoroutine<Int> { continuation ->
        (context as? FragmentActivity)?.let {
            val content = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName()
            val shareContent = context.getString(
                R.string.share_text_content_text,
                context.getString(R.string.app_title_name),
                content
            )
            // The package name selects the target app, and the not-installed message is passed
            // along for the case where that app is missing.
            ShareIntents.shareContentLinkInPackage(
                it,
                "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName(), shareContent,
                "com.facebook.orca", it.getString(R.string.app_not_install_text)
            ) { res ->
                continuation.resume(res)
            }
        }
    }

    /**
     * Follows the same steps as shareToMessenger, with shareUrlInPackage and a different package.
     */
    private suspend fun shareToFacebook() = suspendCoroutine<Int> { continuation ->
        (context as? FragmentActivity)?.let {
            val content = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName()
            val shareContent = context.getString(
                R.string.share_text_content_text,
                context.getString(R.string.app_title_name),
                content
            )
            ShareIntents.shareUrlInPackage(
                it,
                "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName(), shareContent,
                "com.facebook.katana", it.getString(R.string.app_not_install_text)
            ) { res ->
                continuation.resume(res)
            }
        }
    }

    private fun shareToInstagram() {
        (context as? FragmentActivity)?.let {
            val content = "https://play.google.com/store/apps/details?id=" + AppUtils.getAppPackageName()
            val shareContent = context.getString(
                R.string.share_text_content_text,
                context.getString(R.string.app_title_name),
                content
            )
            // When createPackageTextIntent returns null, no activity is started.
            ShareIntents.createPackageTextIntent(
                it, shareContent,
                "com.instagram.android", it.getString(R.string.app_not_install_text)
            )?.let { intent ->
                it.startActivity(intent)
            }
        }
    }

    private fun shareApp() {
        val content = context.getString(
            R.string.share_text_content_text,
            context.getString(R.string.app_title_name),
            "https://play.google.com/store/apps/details?id="
        )
        // The package name is appended after the whole formatted text, so the link is only
        // complete when the format string ends with its third argument.
        ShareIntents.createTextChooser(content + context.packageName).let {
            "initView: $content${context.packageName}"
            context.startActivity(it)
        }
    }

    /**
     * After cancel, coroutines launched later by the tap listeners do not run their bodies, and
     * this scope cannot be restarted.
     */
    fun cancelCoroutineScope() {
        coroutineScope.cancel()
    }
}
