/*
 * Builds the app's modal prompts (star rating, update, non-VIP limit, tag copy, share sheet) and
 * an overlay shown over the activity content while a portrait is generated. The suspend functions
 * wrap a one-shot dialog in suspendCoroutine, so the caller waits until a button resumes it with
 * the user's answer. showOperatePrompt is the shared builder that the simpler prompts delegate to.
 * It hands their block the button views and a dismiss function, and the block attaches the click
 * listeners. showLoadingView blocks back presses and drives a randomized queue count and countdown
 * from progress values pushed through a JobHandle. It removes itself on progress -1 or 100, on
 * cancel, or on the "got it" button.
 */
package com.rensania.aiportrait.common.utils.dialog

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.result.GradeStarAdapter
import com.rensania.aiportrait.adapter.setting.ShareAdapter
import com.rensania.aiportrait.base.BaseActivityVBind
import com.rensania.aiportrait.databinding.DialogChooseRightPhotoBinding
import com.rensania.aiportrait.databinding.DialogGradeStarBinding
import com.rensania.aiportrait.databinding.DialogOperatePromptBinding
import com.rensania.aiportrait.databinding.DialogShareBinding
import com.rensania.aiportrait.databinding.DialogTagCopyBinding
import com.rensania.aiportrait.databinding.ViewLoadingBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.base.dialog.BaseDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.concurrent.Semaphore
import kotlinx.coroutines.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AIPollUtils
import unnamed.AppPrefs
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.Event as EventTracker
import unnamed.JobHandle
import unnamed.LogWriter
import unnamed.PromptRecord
import kotlin.random.Random as RandomUtils
import com.blankj.utilcode.util.ScreenUtils
import unnamed.ServiceDataUtils
import unnamed.ShareItem
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SpanUtils

/**
 * Holds no state of its own; every function takes the hosting FragmentActivity and builds fresh
 * views and dialogs per call.
 */
object DialogHelper {

    /**
     * Suspends until the user either closes the dialog, which resumes with -1, or picks a star,
     * which resumes with that grade. isFromSetting only chooses the "Source" analytics value: true
     * gives "Setting", while false or null gives "Save".
     */
    suspend fun dialogGradeStar(activity: FragmentActivity, isFromSetting: Boolean? = false): Int? =
        suspendCoroutine { continuation ->
            val binding = DialogGradeStarBinding.inflate(LayoutInflater.from(activity))
            binding.tvTitle.text =
                activity.getString(R.string.do_you_like_al_portrait, activity.getString(R.string.app_name))

            binding.rvStar.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            val adapter = GradeStarAdapter()
            binding.rvStar.adapter = adapter

            val dialog = BaseDialog.Builder(activity)
                .setDimAmount(0.8f)
                .setCancelable(false)
                .setContentView(binding.root)
                .build()
                .show()

            // Shared by the close and grade listeners so the continuation is resumed only once,
            // since a second resume throws IllegalStateException. Whichever listener fires first
            // wins, and later taps only dismiss or are ignored.
            var resumed = false
            binding.close.setOnClickListener {
                dialog?.dismiss()
                if (resumed) return@setOnClickListener
                resumed = true
                continuation.resume(-1)
            }

            val bundle = Bundle()
            if (isFromSetting == true) {
                bundle.putString("Source", "Setting")
            } else {
                bundle.putString("Source", "Save")
            }
            // The same bundle is reused and overwritten by the submit event below.
            EventTracker.event(activity, "App_Rating_Start", bundle)
            adapter.setOnGradeSelectedListener { grade ->
                if (resumed) return@setOnGradeSelectedListener
                resumed = true
                // Resumes the caller at once, then after 500 ms logs the grade and dismisses, so
                // the dialog stays visible for that half second. The scope is not tied to the
                // activity lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    continuation.resume(grade)
                    delay(500)
                    if (isFromSetting == true) {
                        bundle.putString("Source", "Setting")
                    } else {
                        bundle.putString("Source", "Save")
                    }
                    bundle.putString("GRADE", grade?.toString())

                    // Always uses the "Save" suffix, whatever the source; for example grade 4
                    // gives "4&Save".
                    bundle.putString("item_name", "$grade&Save")
                    EventTracker.event(activity, "App_Rating_Submit", bundle)
                    dialog?.dismiss()
                    // Grades of 3 and up request a ReviewInfo from Play and launch the in-app
                    // review flow with it. For example, 4 starts the flow, while 2 only logs the
                    // submit event.
                    if (grade!! >= 3) {
                        val manager = ReviewManagerFactory.create(activity)
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val reviewInfo = task.result
                                val flow = manager.launchReviewFlow(activity, reviewInfo)
                                flow.addOnCompleteListener { flowTask -> }
                            } else {
                                // On a failed request, the error code of the task's exception is
                                // appended to the log and no review is shown.
                                val reviewException = task.exception as ReviewException
                                LogWriter.append(
                                    "Review error:" + reviewException.errorCode
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Update prompt with no close icon and a "tips" title. The first button (cancel) only
     * dismisses, and the second (update) calls PromptRecord.record before dismissing. Listeners go
     * on each text view's parent, so the whole button area is clickable.
     */
    fun showUpdateDialog(activity: FragmentActivity) {
        showOperatePrompt(activity,
            R.string.update_tv, R.string.cancel,
            R.string.update, false, false, R.string.tips,
            block = { btnOneTv, btnTwoTV, _, dismiss ->
                (btnOneTv.parent as View).setOnClickListener {
                    dismiss()
                }
                (btnTwoTV.parent as View).setOnClickListener {
                    PromptRecord.record(activity)
                    dismiss()
                }
            })

    }

    /**
     * One-button prompt with the close icon visible. A null btnOneTextRes hides the button,
     * leaving only the close icon.
     */
    fun showSimplePrompt(
        activity: FragmentActivity,
        @StringRes descriptionRes: Int,
        @StringRes btnOneTextRes: Int?,
    ) {
        showOperatePrompt(activity, descriptionRes, btnOneTextRes, block = { btnOneTv, _, _, dismiss ->
            (btnOneTv.parent as View).setOnClickListener {
                dismiss()
            }
        })
    }

    /**
     * The button reacts only when the activity is a BaseActivityVBind. It then tags
     * materialHolder's subtitle and author as "NonVip_Limit", starts the subscription launcher,
     * and runs block from the launcher's callback. For other activity types, the tap does nothing
     * and only the close icon dismisses.
     */
    fun showDialogNotVipLimit(
        activity: FragmentActivity, tips: Int, buttonText: Int?, block: () -> Unit
    ) {
        showOperatePrompt(activity, tips, buttonText, block = { btnOneTv, _, _, dismiss ->
            (btnOneTv.parent as View).setOnClickListener {
                if (activity is BaseActivityVBind<*>) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        AppSettings.materialHolder.subtitle = "NonVip_Limit"
                        AppSettings.materialHolder.author = "NonVip_Limit"
                        activity.subscribeLauncher.start {
                            block()
                        }
                    }
                    dismiss()
                }
            }
        })
    }

    /**
     * A null text resource hides that button, and title -1 means no title. The dialog is not
     * cancelable, so it closes only through the close icon (when showClose) or the dismiss lambda
     * given to block. The builder sets no button listeners, so block must attach them.
     */
    fun showOperatePrompt(
        activity: FragmentActivity,
        @StringRes descriptionRes: Int,
        @StringRes textOneRes: Int? = null,
        @StringRes btnTwoTextRes: Int? = null,
        checkbox: Boolean = false,
        showClose: Boolean = true,
        @StringRes title: Int = -1,
        block: (AppCompatTextView, AppCompatTextView, CheckBox, () -> Unit) -> Unit
    ) {

        val binding = DialogOperatePromptBinding.inflate(LayoutInflater.from(activity))
        binding.promptDescribe.text = activity.getString(descriptionRes)
        // With a title shown, the description is rebuilt through SpanUtils so its first line is
        // indented by 24 dp.
        if (title != -1) {
            binding.title.visibility = View.VISIBLE
            binding.title.text = activity.getString(title)
            SpanUtils.with(binding.promptDescribe).append(binding.promptDescribe.text).setLeadingMargin(AppUtils.dp2px(24), 0).create()
        }


        textOneRes?.let {
            val startColor = ContextCompat.getColor(activity, R.color.pink)
            val endColor = ContextCompat.getColor(activity, R.color.orange)

            // The gradient runs from x=0 to the full screen width, so text narrower than the
            // screen covers only the pink end of the pink-to-orange ramp.
            val width = ScreenUtils.getScreenWidth()
            val linearGradient = LinearGradient(
                0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP
            )
            binding.btnOneTv.paint.setShader(linearGradient)
            binding.btnOneTv.text = activity.getString(it)
            binding.btnOne.visibility = View.VISIBLE
        } ?: let {

            binding.btnOne.visibility = View.GONE
        }

        btnTwoTextRes?.let {
            binding.btnTwo.visibility = View.VISIBLE
            binding.btnTwoTv.text = activity.getString(it)
        } ?: let {
            binding.btnTwo.visibility = View.GONE
        }

        // Only toggles the checkbox row; reading its checked state is left to block.
        if (checkbox) {
            binding.llCheckboxTip.visibility = View.VISIBLE
        } else {
            binding.llCheckboxTip.visibility = View.GONE
        }


        val dialog =
            BaseDialog.Builder(activity).setDimAmount(0.8f).setCancelable(false).setContentView(
                    binding.root
                ).build().show()

        // The close icon is the only dismissal path the builder wires itself.
        if (showClose) {
            binding.close.visibility = View.VISIBLE
            binding.close.setOnClickListener { dialog?.dismiss() }
        } else {
            binding.close.visibility = View.GONE
        }




        // Called after show(), so listeners are attached to a visible dialog; the dismiss lambda
        // tolerates a null dialog.
        block(binding.btnOneTv, binding.btnTwoTv, binding.checkbox) {
            dialog?.dismiss()
        }

    }

    /**
     * Always resumes with true, once the debounced copy button is tapped; this function does not
     * touch the clipboard. Debouncing guards against a quick double tap resuming the continuation
     * twice, since the dialog cannot be cancelled any other way.
     */
    suspend fun showTagCopyDialog(
        activity: FragmentActivity,
        shareText: String
    ): Boolean =
        suspendCoroutine { continuation ->
            val binding = DialogTagCopyBinding.inflate(LayoutInflater.from(activity))
            binding.tvShareText.text = shareText

            val dialog = BaseDialog.Builder(activity).setCancelable(false).setContentView(
                    binding.root
                ).build().show()
            ClickUtils.applySingleDebouncing(binding.copyShare) {
                dialog?.dismiss()
                continuation.resume(true)
            }
        }

    /**
     * Same pattern as the tag copy dialog: there is no false path, and the caller resumes only
     * when "get it" is tapped.
     */
    suspend fun showChooseRightPhotoDialog(
        activity: FragmentActivity
    ): Boolean = suspendCoroutine { continuation ->
        val binding = DialogChooseRightPhotoBinding.inflate(LayoutInflater.from(activity))

        val dialog = BaseDialog.Builder(activity).setDimAmount(0.8f).setCancelable(false).setContentView(
                binding.root
            ).build().show()
        ClickUtils.applySingleDebouncing(binding.getIt) {
            dialog?.dismiss()
            continuation.resume(true)
        }
    }

    /**
     * The grid span count equals list.size, so every item sits in one row. The list must be
     * non-empty, since GridLayoutManager requires a span count of at least 1.
     */
    fun showShareDialog(activity: FragmentActivity, list: List<ShareItem>) {
        val binding = DialogShareBinding.inflate(LayoutInflater.from(activity))
        val adapter = ShareAdapter(list)
        binding.rvShareItem.layoutManager = GridLayoutManager(activity, list.size)
        binding.rvShareItem.adapter = adapter

        val dialog = BottomSheetDialog(activity, R.style.BottomSheetDialog)
        dialog.setContentView(binding.root)

        binding.close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * Returns the overlay root at once, but the overlay is attached to android.R.id.content only
     * when loadImage's callback runs.
     */
    fun showLoadingView(
        activity: FragmentActivity,
        photoPath: String,
        process: JobHandle<Int>,
        loadingState: JobHandle<String>,
        detail: Detail,
        useCardId: Int,

        ): ConstraintLayout {

        val loadingViewRoot = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val bind = ViewLoadingBinding.inflate(activity.layoutInflater)
        // An enabled callback with an empty body swallows back presses while the overlay is up. It
        // is removed on every exit path: cancel, progress -1 or 100, and "got it".
        val cb = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        }

        activity.onBackPressedDispatcher.addCallback(activity, cb)

        // Cancelling marks loadingState "onPreError", removes the overlay and logs the template as
        // "cardId_Y/N_slug", for example "12_Y_<slug>" for card 12 on a VIP template. It then
        // cancels the server job and drops it from both poll queues.
        bind.cancel.setOnClickListener {
            val videoName = AppUtils.toSlug(detail.title.translate.en)
            val mirror = if (detail.isVipTemp()) {
                "Y"
            } else {
                "N"
            }

            loadingState.value = "onPreError"
            cb.remove()
            loadingViewRoot.removeView(bind.root)

            val bundle = Bundle()
            bundle.putString("Template", "${useCardId}_${mirror}_${videoName}")
            EventTracker.event(activity, "Portrait_Loading_Cancel", bundle)
            activity.lifecycleScope.launch {
                // With no current job detail, nothing is cancelled. readyQueue is matched on
                // either secondDetail or seedDetail equal to the current detail, and pollQueue on
                // first equal to jodId.
                val jobDetail = AIPollUtils.detail ?: return@launch
                ServiceDataUtils.cancel(activity, jobDetail.jodId!!)
                val autoPollQueueFinds =
                    AIPollUtils.readyQueue.find { it.secondDetail == AIPollUtils.detail || it.seedDetail == AIPollUtils.detail }
                val pollQueueFinds =
                    AIPollUtils.pollQueue.find { it.first == jobDetail.jodId }

                AIPollUtils.readyQueue.remove(autoPollQueueFinds)
                AIPollUtils.pollQueue.remove(pollQueueFinds)


            }
        }

        bind.loading.loadImage(photoPath) {
            loadingViewRoot.addView(bind.root)
        }

        // An empty click listener consumes taps so they do not reach views beneath the overlay.
        bind.body.setOnClickListener {}

        bind.progress.text = "5%"
        // startQueue gates the queue-count loop and startTime gates the seconds countdown. loading
        // turns false at 95 to keep cancel hidden. propertyDownload ensures only one countdown
        // coroutine runs.
        var startQueue = true
        var loading = true
        var startTime = true
        var propertyDownload = false
        // The upper bound is exclusive, so the start value is 5200..8887.
        var num = RandomUtils.nextInt(5200, 8888)
        var time = 0
        // Serializes the progress updates handed to the loading view
        val semaphore = Semaphore(1)
        // Progress -1 or 100 closes the overlay and returns early, skipping the text and bar
        // update. Values 60, 95 and 99 change the queue, countdown and cancel state as described
        // below. Any other value only updates the percentage and the bar.
        process.observe {
            StringBuilder().append("process: ").append(it)
            if (it == -1 || it == 100) {
                startQueue = false
                startTime = false
                cb.remove()
                loadingViewRoot.removeView(bind.root)
                return@observe
            } else if (it == 60) {

                // Scales the queue count down by 100, for example 6543 becomes 65; any value under
                // 100 becomes 1.
                if (num / 100 <= 0) {
                    num = 1
                } else {
                    num = num / 100
                }
                startQueue = false
                // Ten seconds after 60, hides the queue line and sets time to 8. It starts the
                // countdown only if the 99 branch has not already started it.
                activity.lifecycleScope.launch {

                    delay(10000)
                    bind.queue.visibility = View.GONE
                    time = 8
                    if (propertyDownload) {
                        return@launch
                    }
                    propertyDownload = true
                    // From time 8, shows 7, 6, ... 1 once per second, then "almost done" at 0 and
                    // stops. Clearing startTime ends the loop early.
                    while (true) {
                        if (!startTime) {
                            break
                        }
                        time -= 1
                        if (time == 0) {
                            startTime = false
                            bind.time.text =
                                activity.resources.getString(R.string.almost_done)
                        } else {
                            bind.time.text =
                                activity.resources.getString(R.string.estimate, "$time")
                        }
                        delay(1000)
                    }
                }
            } else if (it == 95) {
                loading = false
                bind.cancel.visibility = View.GONE
            }else if (it == 99) {
                startQueue = false
                time = 8
                bind.queue.visibility = View.GONE
                if (!propertyDownload) {
                    propertyDownload = true
                    activity.lifecycleScope.launch {

                        while (true) {
                            if (!startTime) {
                                break
                            }
                            time -= 1
                            if (time == 0) {
                                startTime = false
                                bind.time.text =
                                    activity.resources.getString(R.string.almost_done)
                            } else {
                                bind.time.text =
                                    activity.resources.getString(R.string.estimate, "$time")
                            }
                            delay(1000)
                        }
                    }
                }

            }

            bind.progress.text = "${it}%"

            // Each update waits on Dispatchers.Default for the single permit and passes the
            // semaphore to setProgress. The next update proceeds only after that permit is
            // released, so the bar is fed one value at a time.
            activity.lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    semaphore.acquire()
                    bind.loading.setProgress(it, semaphore)
                }
            }

        }

        // The initial estimate is 85% of the queue count, for example 6000 gives 5100.
        time = (num * 0.85).toInt()

        bind.queue.text =
            activity.resources.getString(R.string.in_queue, "$num")
        bind.time.text =
            activity.resources.getString(R.string.estimate, "$time")
        // Once per second, lowers the count by 5..14 (the upper bound is exclusive) with a floor
        // of 2, and recomputes the estimate. For example, 5200 minus 10 gives 5190, shown with an
        // estimate of 4411. startQueue is checked only after each update, so one more update can
        // show after it is cleared.
        activity.lifecycleScope.launch {

            if (!startQueue) {
                return@launch
            }
            delay(1000)

            while (true) {

                num -= RandomUtils.nextInt(5, 15)

                if (num <= 2) {
                    num = 2
                }
                time = (num * 0.85).toInt()
                bind.queue.text =
                    activity.resources.getString(R.string.in_queue, "$num")
                bind.time.text =
                    activity.resources.getString(R.string.estimate, "$time")
                if (!startQueue) {
                    break
                }
                delay(1000)
            }
        }

        // After 10 s, shows cancel unless progress already passed 95. After 20 s in total, it
        // swaps the queue and time lines for the tips and the "got it" button.
        activity.lifecycleScope.launch {

            delay(10000)
            if (loading) {
                bind.cancel.visibility = View.VISIBLE
            }
            delay(10000)
            bind.queue.visibility = View.GONE
            bind.time.visibility = View.GONE
            bind.tips.visibility = View.VISIBLE
            bind.getIt.visibility = View.VISIBLE
        }

        // Increments the bubble flag, stops both loops and the loading animation, and brings
        // MainActivity forward with CLEAR_TOP and SINGLE_TOP. It then logs the back event and
        // removes the overlay before finishing this activity. Unlike cancel, it leaves the server
        // job and poll queues untouched.
        bind.getIt.setOnClickListener {
            AppPrefs.setBubbleFlag(AppPrefs.getBubbleFlag() + 1)
            startQueue = false
            startTime = false
            bind.loading.stop = true
            val intent = Intent(activity, MainActivity::class.java)
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            activity.startActivity(intent)

            val videoName = AppUtils.toSlug(detail.title.translate.en)
            val mirror = if (detail.isVipTemp()) {
                "Y"
            } else {
                "N"
            }
            val bundle = Bundle().also {
                it.putString("Template", "${useCardId}_${mirror}_${videoName}")
            }
            EventTracker.event(activity, "Portrait_Loading_Back", bundle)

            cb.remove()
            loadingViewRoot.removeView(bind.root)

            activity.finish()


        }
        return bind.root
    }
}
