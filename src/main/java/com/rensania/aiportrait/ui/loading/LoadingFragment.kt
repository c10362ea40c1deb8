/*
 * Shows a progress screen while a feature job runs, turning the job's string status tags into a
 * numeric stage and closing itself on failure or completion. A companion launcher builds the
 * arguments and adds the fragment. onViewCreated then wires the views (setupViews), the cancel
 * button and the status observer (initEvents), which also starts the upload when a template and
 * face result were passed in. The private loadingState holds the numeric stage: initEvents writes
 * it, setupViews observes it to drive the percentage tickers, and -1 or 100 closes the fragment. A
 * back-press callback that does nothing stays registered while the screen shows and is removed
 * before every close.
 */
package com.rensania.aiportrait.ui.loading

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.transition.TransitionManager
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.MainActivity
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.databinding.FragmentLoadingBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.subscribe.fragment.LoadingPageSubFragment
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.picker.UploadViewModel
import com.rensania.flowbus.FlowBus
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.Event as AnalyticsTracker
import unnamed.AppSettings
import unnamed.AppUtils
import unnamed.FeatureType
import unnamed.FragmentHelper
import unnamed.JobHandle as LoadingState
import unnamed.AIPollUtils as TemplateCache
import com.rensania.aiportrait.R.drawable as ToBackIcons
import com.rensania.aiportrait.R.id as ViewIds
import unnamed.dp

class LoadingFragment : BaseFragmentVBind<FragmentLoadingBinding>() {
     /**
      * Comes from the host activity's ViewModelProvider, so it is the same LoadingViewModel
      * instance other fragments of that activity get. If first read while no activity is attached,
      * the result is null, and lazy then keeps that null.
      */
     val loadingViewModel by lazy {
         activity?.let {
             ViewModelProvider(it)[LoadingViewModel::class.java]
         }
     }
     /**
      * Also activity-scoped; initEvents uses it only to start the upload.
      */
     val uploadViewModel by lazy {
         activity?.let {
             ViewModelProvider(it)[UploadViewModel::class.java]
         }
     }
    /** The fragment's arguments, read through an Intent's typed getters. */
    private fun argumentsIntent() = Intent().putExtras(requireArguments())

     /**
      * Rebuilt from the ordinal stored under ".FEATURE_TYPE". A missing key falls back to
      * UN_DEFINITION, but a number outside the enum's range makes entries[...] throw, so
      * launchWithDetail callers must pass a real ordinal. Example: launchTattoo stores
      * AI_TATTOO.ordinal, which maps back to AI_TATTOO here.
      */
     private val featureType by lazy {
         FeatureType.entries[argumentsIntent().getIntExtra(
            ".FEATURE_TYPE", FeatureType.UN_DEFINITION.ordinal)]
     }
    /**
     * Null when the launch carried no template (every launcher except launchWithDetail) or when
     * the stored parcelable is not a Detail. A null here skips the upload in initEvents and makes
     * the VIP flag in the analytics key resolve to N.
     */
    private val detail by lazy(LazyThreadSafetyMode.NONE) {
        argumentsIntent().getParcelableExtra<Parcelable>("detail") as? Detail
    }
    /**
     * Defaults to 0 when absent; read only to build the analytics template key.
     */
    private val typeId by lazy(LazyThreadSafetyMode.NONE) {
        argumentsIntent().getIntExtra("typeId", 0)
    }
    /**
     * Both this and detail must be non-null before initEvents starts an upload.
     */
    val faceDetectResult by lazy(LazyThreadSafetyMode.NONE) {
        argumentsIntent().getParcelableExtra<Parcelable>("faceDetectResult") as? FaceDistributor.FaceDetectResult
    }
    /**
     * Numeric stage of the job, starting at 0. -1 means a step failed, 100 means the download
     * finished, and initEvents writes the values in between from the status tags. The setupViews
     * observer and onResume both treat -1 and 100 as the signal to close.
     */
    private val loadingState = LoadingState(0)
    /**
     * Decoded from the file path that launchBaby stores; other launchers store no path. Both
     * bitmaps are recycled in onDestroy.
     */
    val mother by lazy {
        BitmapFactory.decodeFile(arguments?.getString("MOTHER"))
    }
    val father by lazy {
        BitmapFactory.decodeFile(arguments?.getString("FATHER"))
    }

     /**
      * Enabled with an empty handler, so while it is registered back presses do nothing. Every
      * path that closes the fragment removes it first, so back works again afterwards.
      */
     private val backCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy mother and father here decodes them first if nothing has read them yet.
        // The isRecycled check prevents a second recycle call.
        if ( mother?.isRecycled == false) {
            mother?.recycle()
        }
        if (father?.isRecycled == false) {
            father?.recycle()
        }
    }

    override fun onResume() {
        super.onResume()
        // On each resume, a stage already at -1 or 100 closes the fragment, the same rule the
        // setupViews observer applies.
        if ((loadingState.value == -1 || loadingState.value == 100)){
            backCallback.remove()
            FragmentHelper.closeFragment(this)
        }
    }



    companion object {
        /**
         * Generic launcher that puts only the feature type into the arguments, so detail stays
         * null and initEvents starts no upload; launchTattoo, launchMusic, launchRedraw and
         * launchHugExtension follow the same pattern.
         */
        fun launchFeature(f:FragmentManager,featureTypeEnum:FeatureType,@IdRes container:Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putInt(".FEATURE_TYPE", featureTypeEnum.ordinal)
                }
            } .run{
                FragmentHelper.addFragment(f,this,container)
            }
        }

       fun launchTattoo(f:FragmentManager,@IdRes container:Int){
           LoadingFragment().apply {
               arguments = Bundle().apply {
                   putInt(".FEATURE_TYPE", FeatureType.AI_TATTOO.ordinal)
               }
           } .run{
               FragmentHelper.addFragment(f,this,container)
           }
       }
        fun launchMusic(f:FragmentManager,@IdRes container:Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putInt(".FEATURE_TYPE", FeatureType.AI_MUSIC.ordinal)
                }
            } .run{
                FragmentHelper.addFragment(f,this,container)
            }
        }
        /**
         * Only this launcher carries a template, a type id and a face result. It stores
         * featureType as a raw ordinal, which the featureType property turns back into the enum.
         */
        fun launchWithDetail(fragmentManager: FragmentManager , @IdRes container: Int, detail: Detail , typeId:Int, faceDetectResult: FaceDistributor.FaceDetectResult?,featureType: Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("detail", detail)
                    putParcelable("faceDetectResult", faceDetectResult)
                    putInt("typeId", typeId)
                    putInt("typeId", typeId)
                    putInt(".FEATURE_TYPE", featureType)
                }
            } .run{
                FragmentHelper.addFragment(fragmentManager,this,container)
            }
        }

        /**
         * AI Redraw 專用
         */
        fun launchRedraw(fragmentManager: FragmentManager,@IdRes container:Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putInt(".FEATURE_TYPE", FeatureType.AI_REDRAW.ordinal)
                }
            } .run{
                FragmentHelper.addFragment(fragmentManager,this,container)
            }
        }
        /**
         * mother and father are file paths; the properties of the same name decode them into
         * bitmaps lazily.
         */
        fun launchBaby(fragmentManager: FragmentManager,mother:String,father:String,@IdRes container:Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putInt(".FEATURE_TYPE", FeatureType.AI_BABY.ordinal)
                    putString("MOTHER", mother)
                    putString("FATHER", father)
                }
            }.run{
                FragmentHelper.addFragment(fragmentManager,this,container)
            }
        }


        fun launchHugExtension(fragmentManager: FragmentManager,@IdRes container:Int){
            LoadingFragment().apply {
                arguments = Bundle().apply {
                    putInt(".FEATURE_TYPE", FeatureType.AI_HUG_EXTENSION.ordinal)
                }
            }.run{
                FragmentHelper.addFragment(fragmentManager,this,container)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs first, so the stage observer and the back callback exist before
        // initEvents begins writing stages.
        setupViews()
        initCancelButton()
        initEvents()
    }


    private fun initEvents() {

        binding.body.setOnClickListener {
            onBodyClick(it)
        }
        "initEvent loadingViewModel: $loadingViewModel"
        "initViewModel: loadingState ${loadingViewModel?.loadingState?.value}"
        // The view model's state value is read once here, so the observer stays on that object
        // even if the view model later holds a new one. Each tag maps to a stage: onPreError and
        // every failure tag give -1, the upload steps 5 and 30, the handler steps 40, 50 and 45,
        // and the download steps 99 and 100. Tags not listed leave the stage unchanged. Example:
        // onUploadSuccess sets 30, and the setupViews observer then only refreshes the wait text.
        loadingViewModel?.loadingState?.value?.loadingState?.observe { state ->
            lifecycleScope.launch(Dispatchers.Main) {
                "loadingState: $state"
                // Each tag is applied in a new coroutine on the main dispatcher, so the stage
                // write and the view updates it triggers run on the main thread.
                when (state) {
                    "onPreError" -> {
                        loadingState.value = -1
                    }
                    "onUploadStart" -> {
                        loadingState.value = 5
                    }
                    "onUploadFailure" -> {
                        loadingState.value = -1
                    }
                    "onUploadSuccess" -> {
                        loadingState.value = 30
                    }
                    "onHandlerStart" -> {
                        loadingState.value = 40
                    }
                    "onStartHandler" -> {
                        loadingState.value = 50
                    }
                    "onHandlerFailure" -> {
                        loadingState.value = -1
                    }
                    "onHandlerFinish" -> {
                        // 45 is lower than the 50 set by onStartHandler, but the observer has no
                        // branch for 45, so the shown percentage does not move back.
                        loadingState.value = 45
                    }
                    "onDownloadImage" -> {
                        loadingState.value = 99
                    }
                    "onDownloadFailure" -> {
                        loadingState.value = -1
                    }
                    "onDownloadFinish" -> {
                        loadingState.value = 100
                    }
                }
            }
        }
        // A null stage counts as 0. The stage goes up by 1 every 1000–1999 ms once it is in 80–94,
        // and the loop ends for good at 95 or above; below 80 it only waits. Example: from 80 it
        // reaches 95 after 15 ticks, about 15–30 s. It uses the fragment's lifecycleScope, so it
        // keeps running after the view is gone, until the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(Random.nextLong(1000, 2000))
            while (true){
                if ((loadingState.value ?: 0) >= 95){
                    break
                } else if ((loadingState.value ?: 0 ) >= 80 ) {
                    loadingState.value = (loadingState.value ?: 0) + 1
                }
                delay(Random.nextLong(1000, 2000))
            }
        }
        // The upload starts only when the activity, template, face result, current image path and
        // the view model's state object are all present. The state's inner observable passed to
        // startUpload is the same one observed above.
        if (activity != null) {
            val detail = detail
            if (detail != null) {
                val faceDetectResult = faceDetectResult
                if (faceDetectResult != null) {
                    val imagePath = AppSettings.current.imagePath
                    val fiftyState = loadingViewModel?.loadingState?.value
                    if ( imagePath != null && fiftyState != null ) {
                        uploadViewModel?.startUpload(AIPortraitAPP.instance!!,imagePath , detail ,fiftyState.loadingState ,faceDetectResult)
                    }
                }
            }
        }
    }




    private fun initCancelButton() {
        binding.cancel.setOnClickListener {
            onCancelClick(it)
        }
    }
    /**
     * Increments the home bubble counter, then brings MainActivity forward with SINGLE_TOP and
     * CLEAR_TOP, so an existing instance is reused and the activities above it are cleared instead
     * of a new one being stacked.
     */
    private fun onGetItClick(view: View){
        DataHelper.setBubbleFlag(DataHelper.getHomeBubbleFlag() + 1)
        activity?.let {
            MainActivity::class.java.run {
                it.startActivity(
                    Intent(activity, this).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
        }
        // Each activity ?: return guard leaves the method before the close steps below when no
        // activity is attached, so nothing is closed in that case. The music branch checks context
        // instead.
        when(featureType){
            FeatureType.AI_LIVE_PHOTO -> {
                activity ?: return
                AnalyticsTracker.event(activity!!, "LivePhoto_LoadingPop","")
            }
            FeatureType.AI_VIDEO_TRANS -> {
                activity ?: return
                AnalyticsTracker.event(activity!!, "VideoTrans_Checklater","")
            }
            FeatureType.AI_TATTOO -> {
                activity ?: return
                AnalyticsTracker.event(activity!!, "AITattoo_LoadingPop","")
            }
            FeatureType.AI_PORTRAIT,FeatureType.AI_COMFY ->{
                // The template key joins typeId, Y or N for a VIP template, and the slug of the
                // English title with underscores. For typeId 12 and a VIP template it starts with
                // 12_Y_.
                val text = AppUtils.toSlug(detail?.title?.translate?.en)
                val isVip = if (detail?.isVipTemp() == true) "Y" else "N"
                activity?.let {
                    val bundle = Bundle().apply {
                        putString("Template", "${typeId}_${isVip}_${text}")
                    }
                    AnalyticsTracker.event(it, "Portrait_Loading_Back",bundle)
                }
            }
            FeatureType.AI_MUSIC->{
                context ?: return
                AnalyticsTracker.event(context!!, "Music_LoadingPop","")
            }
            FeatureType.AI_TEXT_TO_IMG-> {
                activity ?: return
                AnalyticsTracker.event(activity!!, "Text2P_LoadingPop","")
            }
            FeatureType.AI_TEXT_TO_VIDEO -> {
                activity ?: return
                AnalyticsTracker.event(activity!!, "Text2V_LoadingPop","")
            }

            else -> {}
        }
        // Order: unblock back, close this fragment, finish the host activity, then post 0 on the
        // EVEN_TAB_INDEX bus on the main thread.
        backCallback.remove()
        FragmentHelper.closeFragment(this)
        activity?.finish()
        FlowBus.getEventBus<Int>("EVEN_TAB_INDEX").postMain(0)
    }

    private fun onCancelClick(view: View){
        val text = AppUtils.toSlug(detail?.title?.translate?.en)
        val isVip = if (detail?.isVipTemp() == true) "Y" else "N"
        // Sets the view model's state tag to onPreError before closing, then logs the cancel with
        // the same template key format that onGetItClick uses.
        loadingViewModel?.loadingState?.value?.tag = "onPreError"
        backCallback.remove()
        FragmentHelper.closeFragment(this)
        activity?.let {
            val bundle = Bundle().apply {
                putString("Template", "${typeId}_${isVip}_${text}")
            }
            AnalyticsTracker.event(it, "Portrait_Loading_Cancel",bundle)
        }
        // Runs on the activity's scope with the IO dispatcher, so the cleanup continues after this
        // fragment closes and the database work stays off the main thread. The local detail
        // shadows the fragment's argument, so matching uses TemplateCache.detail, not the template
        // this screen was launched with.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            val detail = TemplateCache.detail
            detail ?: return@launch
            val first = TemplateCache.readyQueue.find {
                // A pending item matches if either its seedDetail or its secondDetail is the
                // current template.
                it.seedDetail == TemplateCache.detail || it.secondDetail == TemplateCache.detail
            }
            // Poll queue entries are pairs keyed by job id in first; the entry whose id equals the
            // cached template's jodId is picked.
            val pair = TemplateCache.pollQueue.find {
                it.first == detail.jodId
            }
            // Needs the fragment to still report an activity; once it is detached, the history
            // lookup and delete are skipped. When the lookup runs, jodId must be non-null or the
            // !! throws.
            activity?.let { DataBase.getInstance(it).getHistoryDao() }?.apply {
                getHistoryByJobId(detail.jodId!!)?.let { deleteHistory(it) }
            }
            TemplateCache.readyQueue.remove(first)
            TemplateCache.pollQueue.remove(pair)
        }
    }

    private fun onBodyClick(view: View){
    }
    /**
     * The locals below are captured by the stage observer and the tickers it launches, so they act
     * as state shared across those coroutines. isJumping stops the first ticker, setSecJumping
     * gates the second ticker's increments, startJumpTopT keeps the second ticker from starting
     * twice, setJumping is never cleared, and initialDelay is the tick interval both tickers read.
     */
    private fun setupViews(){
        binding.progress.text = "5%"
        var showFullLayout = true
        var isJumping = true
        var setJumping = true
        var startJumpTopT = false
        var setSecJumping = true
        var initialDelay = 200L
        var currentProgress = 5
        // Loads and starts the load.pag animation from assets; stage 50 hides it.
        binding.pagView.composition = PAGFile.Load(activity?.assets, "load.pag")
        binding.pagView.setScaleMode(3)
        binding.pagView.play()
        binding.pagView.setRepeatCount(0)
        // Reacts to each stage: -1 or 100 closes, 5 starts the first ticker, 50 switches to the
        // wait view and may start the second ticker, and 99 jumps the display to 99%. The delayed
        // transition on copywriting animates the visibility changes each update makes.
        loadingState.observe {
            TransitionManager.beginDelayedTransition(binding.copywriting)
            "process: $it"
            if (it == -1 || it == 100 ){
                backCallback.remove()
                FragmentHelper.closeFragment(this)
                return@observe
            } else if (it == 5 ) {
                // First ticker: adds 1 every 200 ms until the count reads 40, then every 1000 ms.
                // It stops incrementing after 51 but keeps looping until stage 50 clears
                // isJumping. Example: going from 5 to 40 takes 35 ticks, about 7 s.
                viewLifecycleOwner.lifecycleScope.launch {
                    while (isJumping) {
                        if (currentProgress <= 50) {
                            currentProgress++
                            "showLoadingView: $currentProgress"
                            binding.progress.text = "$currentProgress%"             //更新进度
                            binding.loading.setProgress(currentProgress)
                        }
                        when (currentProgress) {
                            40 -> initialDelay = 1000L
                        }
                        delay(initialDelay)
                    }
                }
            }
            // Stage 50 ends the first ticker and swaps the animation for the wait text. The queue
            // and estimate rows show only when waitCount is non-null and non-zero. The estimate is
            // waitCount × 15, or × 60 for the two hug features, so waitCount 3 gives 45 or 180. A
            // zero or missing count instead hides those rows, makes cancel invisible and clears
            // setSecJumping so that the second ticker may count.
            if (it == 50){
                isJumping = false
                showFullLayout = false
                binding.pagView.visibility = View.GONE
                binding.waitContent.visibility = View.VISIBLE
                loadingViewModel?.loadingState?.value?.apply {
                    if (this.waitCount?.let { count -> count != 0 } == true && waitCount != 0 ) {
                        binding.queue.visibility = View.VISIBLE
                        binding.time.visibility = View.VISIBLE
                        binding.queue.text =
                            activity?.resources?.getString(
                                AiTextStringIds.in_queue,
                                waitCount.toString()
                            )
                        if (featureType != FeatureType.AI_HUG && featureType != FeatureType.AI_HUG_EXTENSION)
                            binding.time.text = activity?.resources?.getString(
                                AiTextStringIds.estimate,
                                (this.waitCount!!  * 15).toString()
                            )
                        else
                            binding.time.text = activity?.resources?.getString(
                                AiTextStringIds.estimate,
                                (this.waitCount!!  * 60).toString()
                            )
                    } else {
                        setSecJumping = false
                        binding.queue.visibility = View.GONE
                        binding.time.visibility = View.GONE
                        binding.cancel.visibility = View.INVISIBLE
                    }
                }
                // The display is raised to at least 50 before the second ticker starts, and it
                // starts only once. While setSecJumping is still true, meaning a queue was shown,
                // the ticker only waits and the number stays where it is.
                if (!startJumpTopT){
                    if (currentProgress < 50 ) {
                        currentProgress = 50
                        binding.progress.text = "$currentProgress%"             //更新进度
                        binding.loading.setProgress(currentProgress)
                    }
                    binding.progress.visibility = View.VISIBLE
                    startJumpTopT = true
                    // Second ticker: it resets the shared delay to 200 ms and adds 1 per tick
                    // until 93, then every 1000 ms, capping at 99. Going 50→93 takes about 43 ×
                    // 200 ms = 8.6 s. setJumping is never cleared, so it runs until the view is
                    // destroyed.
                    viewLifecycleOwner.lifecycleScope.launch {
                        initialDelay = 200L
                        while (setJumping){
                            if (!setSecJumping) {
                                if (currentProgress != 99) {
                                    currentProgress++
                                    binding.progress.text = "$currentProgress%"             //更新进度
                                    binding.loading.setProgress(currentProgress)
                                }
                                when (currentProgress) {
                                    93 -> initialDelay = 1000L
                                }
                            }
                            delay(initialDelay)
                        }
                    }
                }
            }
            when (it) {
                // Stage 99 starts the same second ticker if stage 50 never did, then fixes the
                // display at 99, which the ticker never increments past.
                99 -> {
                    if (!startJumpTopT){
                        binding.progress.visibility = View.VISIBLE
                        startJumpTopT = true
                        viewLifecycleOwner.lifecycleScope.launch {
                            initialDelay = 200L
                            while (setJumping){
                                if (!setSecJumping) {
                                    if (currentProgress != 99) {
                                        currentProgress++
                                        binding.progress.text = "$currentProgress%"             //更新进度
                                        binding.loading.setProgress(currentProgress)
                                    }
                                    when (currentProgress) {
                                        93 -> initialDelay = 1000L
                                    }
                                }
                                delay(initialDelay)
                            }
                        }
                    }
                    binding.queue.visibility = View.GONE
                    binding.time.visibility = View.GONE
                    binding.progress.text = "99%"
                    currentProgress = 99
                    binding.loading.setProgress(currentProgress)
                }
            }
            // Runs on every stage that does not close the fragment, so the wait text is rewritten
            // on each update.
            if (featureType == FeatureType.AI_BABY || featureType == FeatureType.AI_PORTRAIT || featureType == FeatureType.AI_COMFY) {
                binding.waitContent.text = activity?.getString(AiTextStringIds.fetching_queue_information_please_wait)
            } else {
                binding.waitContent.text = activity?.getString(AiTextStringIds.ai_is_working_hard_to_create)
            }
        }
        // showFullLayout is passed by value here, so setting it to false at stage 50 later does
        // not reach applyFeatureLayout.
        applyFeatureLayout(showFullLayout,featureType)
        binding.getIt.setOnClickListener {
            onGetItClick(it)
        }
        // Registers the back blocker with the activity as lifecycle owner, so it is also dropped
        // when the activity is destroyed, even if no close path removed it.
        activity?.let { it.onBackPressedDispatcher.addCallback(it, backCallback) }

        // Baby mode shows both parent photos over its own background; other features load the
        // current image path into the progress view instead.
        if (featureType == FeatureType.AI_BABY){
            binding.loading.setBackgroundResource(ToBackIcons.loading_baby_bg)

            binding.parent.visibility = View.VISIBLE
            binding.mother.setImageBitmap(mother)
            binding.father.setImageBitmap(father)
        } else {
            AppSettings.current.imagePath?.let {
                binding.loading.loadImage(it) {}
            }
        }
        // When isSub() is false, the vipBuy container is shown at a fixed 280 dp height, slide is
        // hidden, and a LoadingPageSubFragment receives the feature ordinal under Function.
        // Otherwise the default layout stays.
        lifecycleScope.launch {
            if (!isSub()){
                binding.vipBuy.visibility = View.VISIBLE
                binding.slide.visibility = View.GONE
                val layoutParams: ConstraintLayout.LayoutParams = binding.vipBuy.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = 280.dp
                binding.vipBuy.setLayoutParams(layoutParams)
                FragmentHelper.replaceFragment(childFragmentManager, LoadingPageSubFragment().apply {
                    arguments = Bundle().apply {
                        putInt("Function", featureType.ordinal)
                    }
                },ViewIds.vipBuy)
            }
        }
    }

    //根据类型设置布局
    fun applyFeatureLayout(showFullLayout: Boolean, featureType: FeatureType) {
        // 20 s after the view is set up (two 10 s waits), this collapses the queue, time and tips
        // rows and shrinks the baby avatars to 64 dp. For features other than baby, portrait and
        // comfy, it also shows the get-it button. Runs on the view's scope, so it ends with the
        // view. The when and the AI_BABY check read the property via this@LoadingFragment, while
        // the final visibility check reads the parameter.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(10000L)
            if (showFullLayout) {
                when (this@LoadingFragment.featureType) {
                    FeatureType.AI_REDRAW, FeatureType.AI_HUG, FeatureType.AI_HUG_EXTENSION -> {}
                    else -> {}
                }
            }
            delay(10000L)
            // Animates the collapse of the rows that are hidden below.
            TransitionManager.beginDelayedTransition(binding.copywriting)
            if (this@LoadingFragment.featureType == FeatureType.AI_BABY) {
                // The layout params are assigned back rather than only changed in place, so the
                // avatar views request a new layout at 64 dp.
                binding.mother.layoutParams = binding.mother.layoutParams.apply {
                    this.width = 64.dp
                    this.height = 64.dp
                }
                binding.father.layoutParams = binding.father.layoutParams.apply {
                    this.width = 64.dp
                    this.height = 64.dp
                }
            }
            binding.queue.visibility = View.GONE
            binding.time.visibility = View.GONE
            binding.tips.visibility = View.GONE
            if (featureType == FeatureType.AI_BABY || featureType == FeatureType.AI_PORTRAIT || featureType == FeatureType.AI_COMFY) {
                binding.paddingLine.visibility = View.GONE
            } else {
                binding.paddingLine.visibility = View.VISIBLE
                binding.getIt.visibility = View.VISIBLE
            }
        }
    }
}
