/*
 * Shows a first-run guide over the host activity and turns a chosen template into a media-picker
 * launch. Assigning categoryList runs showNoobTips, which places the non-VIP templates in a banner
 * overlay on the activity's content view. The overlay's continue button passes the current
 * template to selectTemplate. That method records the template in AppSettings.current, logs a
 * click event, and starts MediaPickerActivity once permissions are granted. Each way out of the
 * overlay also removes its back-press callback.
 */
package com.rensania.aiportrait.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.ViewNoobGuideBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.ui.mediaPicker.MediaPickerActivity
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import unnamed.AppPrefs
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.Event as EventTracker
import com.bumptech.glide.Priority
import unnamed.RemoteConfig
import unnamed.applyCorners
import unnamed.onClick

/**
 * With a null activity nothing is shown, logged or launched, though selectTemplate still writes to
 * AppSettings.
 */
class MainFragmentHelp (
    val activity: BaseActivityVBind<*>?,
    var lifecycleOwner: LifecycleOwner?
){
    /**
     * Returns early if the remote switch is off, if AppPrefs.isNoobTipsFirst() is true, if no
     * template is free, or if this instance already showed the guide.
     */
    fun showNoobTips(detailList: List<Detail>) {
        if(!RemoteConfig.isTipsEnabled()){
            return
        }
        if (AppPrefs.isNoobTipsFirst()) return

        val globalFreeTemplates = detailList.filter { it.isVipTemp().not() }
        if (globalFreeTemplates.isEmpty()) return

        "showNoobTips: 一共有${globalFreeTemplates?.size}个免费模板"

        if (noobTipsShown) {
            return
        }
        // Set before the activity check, so a call made while activity is null still blocks later
        // attempts from this instance.
        noobTipsShown = true

        activity?.let { act ->
            val binding = ViewNoobGuideBinding.inflate(LayoutInflater.from(act))

            binding.banner.apply {
                isAutoLoop(false)
                setBannerGalleryEffect(45, 15)
                addBannerLifecycleObserver(lifecycleOwner)
                setAdapter(object : BannerImageAdapter<Detail>(globalFreeTemplates) {
                    override fun onBindView(holder: BannerImageHolder, data: Detail, position: Int, size: Int) {
                        holder.imageView.applyCorners(AppUtils.dp2px(12).toFloat())

                        Glide.with(holder.itemView)
                            .load(data.previewUrl)
                            .priority(Priority.HIGH)
                            .into(holder.imageView)
                    }
                })
            }


            // Enabled at once so that back closes the overlay rather than the activity, then
            // removes itself.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val decorView = act.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    decorView?.removeView(binding.root)
                    remove()
                }
            }
            // Registered with the activity as owner, so it is also dropped when the activity is
            // destroyed.
            act.onBackPressedDispatcher.addCallback(act, callback)

            binding.continueBtn.onClick {
                // currentItem is taken as one ahead of the list index, so currentItem 1 selects
                // globalFreeTemplates[0]. An index outside the list gives null, and the overlay
                // still closes with nothing selected.
                val currentPosition = binding.banner.currentItem - 1
                "showNoobTips: currentItem = $currentPosition"
                val detail = globalFreeTemplates.getOrNull(currentPosition)
                "showNoobTips: Detail = $detail"

                detail?.let {
                    val bundle = android.os.Bundle()
                    val name = AppUtils.toSlug(it.title.translate.en)
                    val vp = if(it.isVipTemp()) "Y" else "N"
                    bundle.putString("Template", "${it.typeId}_${vp}_${name}")
                    EventTracker.event(act, "Popup_Guide_Clk", bundle)
                    "showNoobTips: $it"
                    val prefs = AppPrefs

                    // proactivePrompt is read before setMediaPickerFlag(true), so it is true only
                    // while that flag was still false.
                    selectTemplate(it,(!prefs.isMediaPickerFlag()), true)
                    prefs.setNoobTipsFlag(true)
                    prefs.setMediaPickerFlag(true)
                }
                val decorView = act.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                decorView?.removeView(binding.root)
                EventTracker.event(act, "Popup_Guide_Close", "")
                callback.remove()
            }

            // An empty listener makes the full-screen root consume taps, so they do not reach the
            // screen below.
            binding.root.setOnClickListener {  }
            // Closing marks the guide as done in prefs but selects no template.
            binding.close.setOnClickListener { view ->
                    AppPrefs.setNoobTipsFlag(true)
                    val decorView = act.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                    decorView?.removeView(binding.root)
                    EventTracker.event(act, "Popup_Guide_Close", "")
                    callback.remove()
            }

            act.addContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            EventTracker.event(act, "Popup_Guide_Show", "")
        }
    }

    private var noobTipsShown = false

    /** Every template of the home categories; each new list offers the first-run guide with its free ones. */
    var categoryList: List<Detail> = emptyList()
        set(value) {
            field = value
            // Every assignment, even of the same list or an empty one, re-runs showNoobTips, and
            // its guards decide whether anything appears.
            showNoobTips(value)
        }

    fun selectTemplate(
        it: Detail,
        proactivePrompt: Boolean = false,
        fromPopup: Boolean = false,
        clickedBySpreadBanner: Boolean = false
    ) {
        val bundle = Bundle()
        val settings = AppSettings

        settings.current.typeId = it.typeId
        
        val name = AppUtils.toSlug(it.title.translate.en)
        val vp = if(it.isVipTemp()) "Y" else "N"
        val act = activity
        if (act != null) {
            EventTracker.let { tracker ->
                bundle.putString("Template", "${it.typeId}_${vp}_${name}")
                if(fromPopup){
                    bundle.putString("Source", "Popup")
                }else{
                    bundle.putString("Source", "Hot")
                }
                settings.current.source = "Portrait_${it.typeId}_${vp}_${name}"
                // A copy is stored here, and on permission grant it is replaced by the original
                // bundle.
                settings.current.bundle = Bundle(bundle)
                tracker.event(act, "Portrait_Tem_Clk", bundle)
            }
        }

        settings.current.detail = it
        // The picker starts only if the callback reports granted; on denial AppSettings.current
        // keeps this template and nothing opens.
        act?.permissionUtils?.request(act) { granted, perms ->
            if (granted) {
                settings.current.bundle = bundle
                val act = activity

                settings.current.pickerSource = "Portrait_${it.typeId}_${vp}_${name}"
                val intent = Intent(activity, MediaPickerActivity::class.java)
                intent.putExtra("detail", it)
                intent.putExtra(".CLICK_BY_SPREAD_BANNER", clickedBySpreadBanner)
                intent.putExtra(".PROACTIVE_PROMPT", proactivePrompt)
                act?.startActivity(intent)

            }
        }
    }
}
