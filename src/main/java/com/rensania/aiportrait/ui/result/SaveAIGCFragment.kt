/*
 * Shows AI portrait results in three linked views: a horizontal strip of templates, a strip of
 * seed variants for the selected template, and a paging banner of the finished images. Selecting a
 * template goes through selectTemplate into updateSeed, which rebuilds both the seed list and the
 * pages. Tapping a seed in state 1 or 4 starts an upload or queues it in AIPollUtils, while upload
 * failures and FlowBus completion or error events update the matching seed. currentConfigKey, the
 * parsed function type of the active template, decides whether updateSeed rebuilds or patches a
 * single seed. shareText and the AppSettings share fields follow the page on screen, and the save
 * button does nothing until shareText is set.
 */
package com.rensania.aiportrait.ui.result

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.adapter.result.PhotoPageAdapter
import com.rensania.aiportrait.adapter.result.SaveMoreAdapter
import com.rensania.aiportrait.adapter.result.SeedAdapter
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.common.utils.FaceDistributor
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import com.rensania.aiportrait.databinding.FragmentAigcResultBinding
import com.rensania.aiportrait.databinding.ItemSeedBinding
import com.rensania.aiportrait.model.materialApiBean.Detail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.viewmodel.picker.UploadViewModel
import com.rensania.aiportrait.viewmodel.result.SaveAIGCViewModel
import com.rensania.aiportrait.viewmodel.result.SaveActivityViewModel
import com.rensania.base.component.BaseActivity
import com.rensania.flowbus.FlowBus
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import unnamed.AIPollUtils
import unnamed.AiPhotoMapper
import unnamed.AppUtils
import unnamed.AppSettings
import unnamed.EventReporter
import unnamed.Event as EventTracker
import unnamed.JobState
import unnamed.LogWriter
import unnamed.PagePath
import unnamed.ParamUtils
import unnamed.TipsPopupHelper
import unnamed.UploadChain
import unnamed.JobHandle as ValueHolder
import unnamed.dp
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The fragment shares templateList, seedList and pagePaths with its three adapters by reference,
 * so every change to these lists must be followed by the matching adapter notify call on the main
 * thread.
 */
class SaveAIGCFragment : BaseFragmentVBind<FragmentAigcResultBinding>() {

    // 本地数据

    private var shareText: String? = null  //分享用的路径
    /**
     * Created in initRecyclerViews, which must run before any listener or observer callback uses
     * it.
     */
    private lateinit var moreAdapter: SaveMoreAdapter   //下面模板适配器
    /**
     * Filled from SaveAIGCViewModel.detailList; the first entry is selected when the list arrives.
     */
    private val templateList = mutableListOf<Detail>()
    /**
     * Filled by Detail.setData during a rebuild in updateSeed; positions in this list are the seed
     * indexes used in seedIndexList and PagePath.index.
     */
    internal val seedList = mutableListOf<Detail>()
    /**
     * The template whose seeds and pages are on screen; selectTemplate flips isSelect on the old
     * and new values.
     */
    private var selectedDetail: Detail? = null
    /**
     * Its displayCount holds the position of the highlighted seed.
     */
    internal lateinit var seedAdapter: SeedAdapter //种子列表适配器
    private lateinit var photoPageAdapter: PhotoPageAdapter //照片顶部适配器
    /**
     * Kept sorted by PagePath.index so that page order follows seed order.
     */
    private val pagePaths = mutableListOf<PagePath>()   //大图列表数据

    /**
     * Set to true before bindSeedClick moves the banner to a seed's page.
     */
    private var pageSwitching = false //是否正在切换大图
    /**
     * Read once from the host activity's intent; false when the extra or the activity is absent.
     */
    private val isWater: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        activity?.intent?.getBooleanExtra("isWater", false) ?: false
    }
    /**
     * Empty when the intent has no such extra, in which case checkWatermark writes nothing and
     * resumes with false.
     */
    private val waterJodId: String by lazy(LazyThreadSafetyMode.NONE) {
        activity?.intent?.getStringExtra("waterJodId") ?: ""
    }
    /**
     * API 33 and newer use the typed getParcelableExtra; older versions use the deprecated untyped
     * call.
     */
    private val faceDetectResult: FaceDistributor.FaceDetectResult? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.intent?.getParcelableExtra(
                "faceDetectResult",
                FaceDistributor.FaceDetectResult::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            activity?.intent?.getParcelableExtra<FaceDistributor.FaceDetectResult>("faceDetectResult")
        }
    }
    private val pendingName = ValueHolder("")
    /**
     * Limits the Portrait_SaveClk event to one report per fragment instance, however often save is
     * tapped.
     */
    private var hasSaved: Boolean = false       //保存点击只上报一次

    //ViewModel
    private val saveAIGCViewModel by lazy {
        // Scoped to this fragment, so each fragment instance gets its own template list.
        ViewModelProvider(this)[SaveAIGCViewModel::class.java]
    }
    private val saveActivityViewModel by lazy {
        // Scoped to the host activity so the path list and loading state are shared with it; null
        // while the fragment is detached.
        activity?.let {
            ViewModelProvider(it)[SaveActivityViewModel::class.java]
        }
    }
    private val uploadViewModel by lazy {
        // Its uploadState is observed in observeLiveData and handled by handleUploadState.
        ViewModelProvider(this)[UploadViewModel::class.java]
    }
    /**
     * Starts empty; an empty key never equals a parsed type, so the first event goes through the
     * rebuild path.
     */
    private var currentConfigKey = "" //当前模版类型

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the adapters exist; their callbacks only fire once the
        // view lifecycle is started, after this method returns.
        observeLiveData()
        // Must run before bindSeedEvents, which attaches listeners to the adapters created here;
        // it also triggers loadDetails.
        initRecyclerViews()
        subscribeFlowBus()
        bindSeedEvents()
        trackSavePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shareTemplate sets this global, and it is reset to null only here.
        AppSettings.selected = null
    }

    /* --------------------- 初始化 --------------------- */

    private fun trackSavePage() {
        getHostActivity()?.let {
            // Both events are sent only when a host activity is present.
            EventTracker.eventAfFirst(it, "first_complete")
            EventTracker.event(it, "Portrait_Savepg", "")
        }
    }

    private fun observeLiveData() {
        val activity = getHostActivity()
        if (activity != null) {
            // Calls DataBase.getInstance once on a background dispatcher; the instance is not
            // stored, and later lookups call getInstance again.
            lifecycleScope.launch(Dispatchers.Default) { DataBase.getInstance(activity) }
            saveAIGCViewModel.detailList.observe(viewLifecycleOwner) { list ->
                if (list != null) {
                    templateList.clear()
                    templateList.addAll(list)
                    // Assumes a non-empty list: templateList[0] throws on an empty one.
                    selectedDetail = templateList[0]
                    currentConfigKey =
                        AiPhotoMapper.parseFunType(selectedDetail!!.config).toString() //模板类型
                    moreAdapter.notifyDataSetChanged()
                }
            }
            saveAIGCViewModel.selectedDetail.observe(viewLifecycleOwner) { selected ->
                if (selected != null) {
                    // AppSettings.current.imagePath must already be set; passing null as funcType
                    // never equals currentConfigKey, so updateSeed rebuilds.
                    val newName = AppSettings.current.imagePath!!
                    updateSeed(selected, newName, null)
                }
            }
            // Every upload state is handled with the activity captured when the observer was
            // registered.
            uploadViewModel.uploadState.observe(viewLifecycleOwner) { state -> handleUploadState(activity, state) }
        }
    }

    private fun handleUploadState(activity: FragmentActivity, state: JobState?) {
        if (state is JobState.Success) {
            // Success only redraws the seed list; the notify call is made on the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) { seedAdapter.notifyDataSetChanged() }
            }
        } else if (state is JobState.Failure) {
            // State 4 with isSeedError set is what bindSeedClick treats as a retriable seed.
            state.job?.detail?.seedState = 4
            state.job?.detail?.isSeedError = true
            val configKey = AiPhotoMapper.parseFunType(state.job?.detail?.config!!)
            // Finds the template that owns the failed job by comparing parsed function types; null
            // when none matches.
            val template = templateList.firstOrNull { AiPhotoMapper.parseFunType(it.config) == configKey }
            // Only seed jobs give their index back: it is dropped from the owner's seedIndexList
            // and that seed item is redrawn.
            if (state.job.detail!!.isSeed) {
                template?.seedIndexList?.remove(state.job.detail!!.index!!)
                seedAdapter.notifyItemChanged(state.job.detail?.index!!)
            }
            ParamUtils.releaseUsedResources(state.job.detail!!)
            val current = getHostActivity()
            if (current != null) {
                val name = AppUtils.toSlug(state.job.detail?.title?.translate?.en)
                // For a VIP template the name is "Portrait_Y_" plus the slug of its English title,
                // and "Portrait_N_..." otherwise; the event reports state.code, which must not be
                // null.
                val eventName = "Portrait_" + (if (state.job.detail?.isVipTemp() == true) "Y" else "N") + "_" + name
                EventReporter.reportPortraitResult(current, eventName, state.code!!)
            }
            val code = state.code
            // Codes 403201 and 403200 show a simple prompt, and codes 404200 and 403100 show the
            // usage-limit dialog; other codes show no dialog.
            if (code == 403201 || code == 403200) {
                DialogHelper.showSimplePrompt(activity, R.string.prompt_describe_04, R.string.ok)
            } else if (code == 404200 || code == 403100) {
                DialogHelper.showDialogNotVipLimit(
                    activity,
                    R.string.sorry_your_usage_limit_has_been_reached,
                    R.string.remove_all_restrictions
                ) {}
            }
            // Balances the increment that bindSeedClick makes when it starts or queues an upload.
            AIPollUtils.pendingCount = AIPollUtils.pendingCount - 1
            LogWriter.append("error " + state.code + ":" + state.message)
        }
    }

    /**
     *  初始化所有事件
     */
    private fun bindSeedEvents() {
        // Listeners are attached only when a host activity exists at bind time, and every listener
        // uses that activity.
        getHostActivity()?.let { act ->
            moreAdapter.setOnItemClickListener { detail, _ ->
                lifecycleScope.launch { selectTemplate(detail, AppSettings.current.imagePath!!, null) }
            }
            // The callback gets the seed, its position and its item binding; bindSeedClick decides
            // from the seed's seedState.
            seedAdapter.onItemClick = { detail, index, item -> bindSeedClick(act, detail, index, item) }
            // Single debouncing drops rapid repeat taps on the bubble.
            ClickUtils.applySingleDebouncing(binding.bubbleLayout) {
                lifecycleScope.launch { checkWatermark(act) }
            }
            ClickUtils.applySingleDebouncing(binding.save) {
                // Nothing is saved before a picture is shown.
                if (shareText == null) return@applySingleDebouncing
                // Sets the shared loading flag, then shows the activity's loading view.
                saveActivityViewModel?.loadingState?.value = true
                (act as BaseActivity).showDefaultLoading()
                // Adds the current path only once, so repeated saves of the same page keep
                // pathList free of duplicates.
                if (!saveActivityViewModel?.pathList!!.contains(shareText)) {
                    saveActivityViewModel?.pathList!!.add(shareText!!)
                }
                // Sent on every save tap, unlike Portrait_SaveClk below.
                EventTracker.eventAfFirst(act, "first_save")
                val name = AppUtils.toSlug(selectedDetail?.title?.translate?.en)
                val vipFlag = if (selectedDetail?.isVipTemp() == true) "Y" else "N"
                // For example, typeId 7 on a VIP template gives "7_Y_" followed by the title slug.
                val template = "${selectedDetail?.typeId}_${vipFlag}_$name"
                if (!hasSaved) {
                    EventTracker.event(act, "Portrait_SaveClk", Bundle().apply {
                        putString("Template", template)
                    })
                    hasSaved = true
                }
                // The watermark check runs in a coroutine, so dismissLoading below runs without
                // waiting for it.
                lifecycleScope.launch {
                    // 有水印的结果先记录到历史
                    if (isWater) checkWatermark(act)
                }
                (act as BaseActivity).dismissLoading()
            }
        }
    }

    /**
     * 把用户信息写入水印任务的历史记录，返回是否有水印任务
     */
    private suspend fun checkWatermark(activity: FragmentActivity): Boolean = suspendCoroutine { continuation ->
        lifecycleScope.launch(Dispatchers.IO) {
            // With no watermark job id, nothing is written and false is returned.
            if (waterJodId.isNotEmpty()) {
                val dao = DataBase.getInstance(activity).getHistoryDao()
                // A missing history row is skipped, but the bubble is still hidden and true is
                // returned.
                val history1 = dao.getHistoryByJobId(waterJodId)
                history1?.let { history ->
                    history.detail = AppSettings.userInfo
                    // The row's detail field is overwritten with the current AppSettings.userInfo
                    // before the update.
                    dao.updateHistory(history)
                }
                // Resuming on the main thread keeps the bubble change and the caller's
                // continuation on the UI thread.
                withContext(Dispatchers.Main) {
                    binding.bubbleLayout.visibility = View.GONE
                    continuation.resume(true)
                }
            } else {
                // This branch resumes from the IO dispatcher.
                continuation.resume(false)
            }
        }
    }

    /**
     * 绑定模板数据的流
     */
    private fun subscribeFlowBus() {
        // A completed job gives its id (key) and result path (value); its template type is read
        // from the job's history row. The history lookups need the IO dispatcher.
        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED")
            .register(this) { event ->
                val activity = getHostActivity()
                // Events that arrive while no host activity is attached are dropped.
                if (activity != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // event.key must not be null; the row is looked up by job id on the IO
                        // dispatcher.
                        val history = DataBase.getInstance(activity).getHistoryDao().getHistoryByJobId(event.key!!)
                        // With no history row the JSON is null and so is jobDetail, and the type
                        // is then parsed from an empty config.
                        val jobDetail: Detail? = GsonUtils.getGson().fromJson(history?.detail, Detail::class.java)
                        // updateMore starts on the IO dispatcher and switches to the main thread
                        // for its UI work.
                        updateMore(event.key, event.value!!, AiPhotoMapper.parseFunType(jobDetail?.config ?: "").toString())
                    }
                }
            }
        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR")
            .register(this) { jobId ->
                val activity = getHostActivity()
                if (activity != null) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Only in-memory lists and adapters are touched, so the work moves
                        // straight to the main thread.
                        withContext(Dispatchers.Main) {
                            // The template whose seedJodIdList holds the job decides which
                            // branch of refreshSeedsForConfig runs.
                            val owner = templateList.firstOrNull { it.seedJodIdList.containsValue(jobId) }
                            // When no template holds the job id, currentConfigKey is used, which
                            // sends refreshSeedsForConfig into its same-type branch.
                            val funcType = owner?.let { AiPhotoMapper.parseFunType(it.config).toString() } ?: currentConfigKey
                            refreshSeedsForConfig(funcType, jobId, owner)
                        }
                    }
                }
            }
    }

    /**
     * 最顶部适配器
     */
    private fun initRecyclerViews() {
        moreAdapter = SaveMoreAdapter(templateList).apply {
            // The flag is the inverse of isWater; seedAdapter.showVip below is set the same way.
            setVipHidden(!isWater)
        }.also {
            binding.moreRv.adapter = it
            binding.moreRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.moreRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    val margin = 12.dp
                    // Every item gets a 12dp left margin; an item whose adapter position equals
                    // templateList.size also gets a 12dp right margin, e.g. position 3 when there
                    // are 3 templates.
                    if (position == templateList.size) outRect.set(margin, 0, margin, 0) else outRect.set(margin, 0, 0, 0)
                }
            })
        }

        //设置 seedAdapter 最下面列表数据 带vip标记
        seedAdapter = SeedAdapter(seedList).apply { showVip = !isWater }.also {
            binding.seedRv.adapter = it
            binding.seedRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.seedRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    val margin = 12.dp
                    // The same margin rule as the template strip, measured against seedList.size.
                    if (position == seedList.size) outRect.set(margin, 0, margin, 0) else outRect.set(margin, 0, 0, 0)
                }
            })
        }

        //设置 photoPageAdapter 最上面照片数据
        photoPageAdapter = PhotoPageAdapter(pagePaths)
        // The banner shares pagePaths with photoPageAdapter, so updatePhotoPages and updateSeed
        // notify it directly.
        binding.photoPage
            .setAdapter(photoPageAdapter, false) //是否开启asyncInit异步初始化
            .addBannerLifecycleObserver(this)

        // Auto loop is off, so banner positions match pagePaths positions.
        binding.photoPage.isAutoLoop(false)
        //预加载几页
        binding.photoPage.viewPager2.offscreenPageLimit = 1
        binding.photoPage.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Every page change updates the share data and the seed highlight to match the page
            // shown.
            override fun onPageSelected(position: Int) { updateSelectedPage(position) }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        //没有水印时不显示气泡
        binding.bubbleLayout.visibility = if (!isWater) View.GONE else View.VISIBLE
        // If loadDetails throws, the error is only printed and templateList stays empty.
        try {
            saveAIGCViewModel.loadDetails()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //选中模版
    private suspend fun selectTemplate(
        template: Detail,
        newName: String,
        funcType: String?
    ) {
        // The old position is taken before selectedDetail changes, so both items can be redrawn.
        val whileIdx = templateList.indexOf(selectedDetail)
        selectedDetail?.isSelect = false
        selectedDetail = template
        selectedDetail?.isSelect = true
        // Both indexOf calls compare against templateList; a template that is not in the list
        // gives -1.
        val throwIdx = templateList.indexOf(template)
        // Callers may be on the IO dispatcher, so the adapter notifications and updateSeed run on
        // the main thread.
        withContext(Dispatchers.Main) {
            moreAdapter.notifyItemChanged(throwIdx)
            moreAdapter.notifyItemChanged(whileIdx)
            // Passing null as funcType from the template strip click makes updateSeed rebuild the
            // seeds and pages.
            updateSeed(selectedDetail!!, newName, funcType)
        }
    }

    /**
     * 点击下面的种子选项
     */
    private fun bindSeedClick(
        activity: FragmentActivity,
        detail: Detail,
        index: Int,
        item: ItemSeedBinding
    ) {
        val name = AppUtils.toSlug(detail.title.translate.en)
        val vipFlag = if (detail.isVipTemp()) "Y" else "N"
        // For example, typeId 3 on a non-VIP template gives "3_N_" followed by the title slug.
        val template = "${detail.typeId}_${vipFlag}_$name"
        // States 1 and 4 can start an upload, states 0 and 3 jump to the seed's page, and any
        // other state does nothing.
        when (detail.seedState) {
            1 -> {
                // Without capacity the tap only shows the wait tip below.
                if (AIPollUtils.hasCapacity()) {
                    // When showVip is false, no upload starts here; the branch further down
                    // refreshes the flag instead.
                    if (seedAdapter.showVip) {
                        // Marked as state 2 before the upload is started or queued.
                        detail.seedState = 2
                        // The upload starts at once only when nothing is running, waiting or
                        // counted; otherwise it is queued. Either way pendingCount goes up by one.
                        if (AIPollUtils.pollQueue.size == 0 && AIPollUtils.readyQueue.size == 0 && AIPollUtils.pendingCount <= 0) {
                            //不用等待直接处理
                            AIPollUtils.pendingCount = AIPollUtils.pendingCount + 1
                            // faceDetectResult must have come in the intent; the !! throws
                            // otherwise.
                            uploadViewModel.startUpload(
                                activity,
                                AppSettings.current.imagePath!!,
                                detail,
                                ValueHolder(""),
                                faceDetectResult!!
                            )
                        } else {
                            AIPollUtils.pendingCount = AIPollUtils.pendingCount + 1
                            // The queued chain also records selectedDetail, the template that was
                            // active when the seed was tapped.
                            AIPollUtils.readyQueue.add(
                                UploadChain(
                                    AppSettings.current.imagePath!!,
                                    detail,
                                    ValueHolder(""),
                                    selectedDetail,
                                    faceDetectResult!!
                                )
                            )
                        }
                        // Reported only for a first try, and only when the template already has at
                        // least one seed path; with 2 paths, Number is "3".
                        if (!detail.isSeedError) {
                            val count = selectedDetail?.seedPathList?.size!!
                            if (count >= 1) {
                                EventTracker.event(activity, "Portrait_Savepg_Seed", Bundle().apply {
                                    putString("Template", template)
                                    putString("Number", (count + 1).toString())
                                })
                            }
                        }
                        // The tapped index is recorded as pending in the active template; a
                        // failure or a completed result removes it again.
                        selectedDetail?.seedIndexList?.add(index)
                        seedAdapter.bindSeedState(detail, item)
                        return
                    }
                    // Only refreshes showVip from the subscription status; the tap is not
                    // replayed, so the user must tap again.
                    lifecycleScope.launch {
                        // 刷新会员状态后才能继续生成
                        seedAdapter.showVip = ParamUtils.isSubscribe()
                    }
                    return
                }
                // Shown when AIPollUtils reports no capacity.
                val tip = getString(R.string.we_are_generating_your_portrait_please_wait)
                TipsPopupHelper().withTips(activity, tip, dimAmount = 0.2f).show()
            }

            // Retry of a failed seed: it uses the same start-or-queue rule as state 1 but sends no
            // event and adds no index to seedIndexList.
            4 -> {
                if (AIPollUtils.hasCapacity()) {
                    if (AIPollUtils.pollQueue.size == 0 && AIPollUtils.readyQueue.size == 0 && AIPollUtils.pendingCount <= 0) {
                        AIPollUtils.pendingCount = AIPollUtils.pendingCount + 1
                        uploadViewModel.startUpload(
                            activity,
                            AppSettings.current.imagePath!!,
                            detail,
                            ValueHolder(""),
                            faceDetectResult!!
                        )
                    } else {
                        AIPollUtils.pendingCount = AIPollUtils.pendingCount + 1
                        AIPollUtils.readyQueue.add(
                            UploadChain(
                                AppSettings.current.imagePath!!,
                                detail,
                                ValueHolder(""),
                                selectedDetail,
                                faceDetectResult!!
                            )
                        )
                    }
                    // The state is set to 2 after the upload is started or queued, and the item is
                    // then rebound.
                    detail.seedState = 2
                    seedAdapter.bindSeedState(detail, item)
                    return
                }
                val tip = getString(R.string.we_are_generating_your_portrait_please_wait)
                TipsPopupHelper().withTips(activity, tip, dimAmount = 0.2f).show()
            }

            // Finished seeds move the banner to the first page whose path contains the seed's
            // path; detail.path must not be null.
            0, 3 -> {
                //切换到种子对应的大图
                val page = pagePaths.firstOrNull { it.path.contains(detail.path!!) }
                // indexOf gives -1 when no page matches.
                val position = pagePaths.indexOf(page)
                pageSwitching = true
                // When the page changes, the page listener calls updateSelectedPage, which moves
                // the seed highlight.
                binding.photoPage.currentItem = position
            }
        }
    }

    //选中下面的种子
    private fun selectSeed(detail: Detail, index: Int) {
        seedAdapter.apply {
            // displayCount must not be null; the previously highlighted seed is cleared before the
            // new one is marked.
            seedList[displayCount!!].seedIsSelect = false
            detail.seedIsSelect = true
            notifyItemChanged(displayCount!!)
            notifyItemChanged(index)
            // Stores the new position so the next call can clear it.
            displayCount = index
        }
    }

    private fun updateSelectedPage(position: Int) {
        // pagePaths[position] must exist; the share data follows the page now shown.
        shareTemplate(pagePaths[position].path)
        // filterIndexed is used only for its side effects: every seed whose path contains
        // shareText is selected in turn.
        seedList.filterIndexed { index, seed ->
            if (seed.path != null && seed.path!!.contains(shareText!!)) {
                selectSeed(seedList[index], index)
                true
            } else false
        }
    }

    /* --------------------- LiveData & FlowBus --------------------- */

    /**
     *  更新选中的模版
     */
    private suspend fun updateMore(
        jobId: String?,
        resultPath: String,
        funcType: String
    ) {
        // Returns without effect when the fragment has no host activity.
        val activity = getHostActivity() ?: return
        // A result for a different template type switches templates; a result for the current type
        // patches one seed.
        if (funcType != currentConfigKey) {
            val dao = DataBase.getInstance(activity).getHistoryDao()
            // jobId must not be null in this branch; the history row is read again to get the
            // job's template.
            val history = dao.getHistoryByJobId(jobId!!)
            // Gson gives null for a missing row, and the method then returns.
            val detail = GsonUtils.getGson().fromJson(history?.detail, Detail::class.java) ?: return
            // currentConfigKey is updated before selectTemplate runs, but selectTemplate passes
            // null as funcType, so updateSeed still rebuilds.
            currentConfigKey = AiPhotoMapper.parseFunType(detail.config).toString()
            val configKey = currentConfigKey
            // Each template whose funType string equals the new key is selected in turn and
            // reported as Portrait_Complete.
            templateList.filterIndexed { _, template ->
                if (template.funType.toString() == configKey) {
                    selectTemplate(template, resultPath, null)
                    EventTracker.event(activity, "Portrait_Complete", Bundle().apply {
                        val name = AppUtils.toSlug(template.title.translate.en)
                        val vipFlag = if (template.isVipTemp()) "Y" else "N"
                        putString("Template", "${template.typeId}_${vipFlag}_$name")
                    })
                    true
                } else false
            }
            // The completed job's own path goes into the rebuild as its first argument, not
            // through the patch path.
            return
        }
        withContext(Dispatchers.Main) {
            // selectedDetail must be set; updateSeed gets funcType equal to currentConfigKey, so
            // it patches the seed whose jodId matches.
            updateSeed(selectedDetail!!, resultPath, funcType, jobId)
        }
    }

    /**
     * 大图分页数据
     */
    private fun updatePhotoPages(detail: Detail) {
        // The old pages are removed and reported before new ones are added, so the banner never
        // sees stale positions.
        if (pagePaths.isNotEmpty()) {
            val size = pagePaths.size
            pagePaths.clear()
            photoPageAdapter.notifyItemRangeRemoved(0, size)
        }

        // Each (index, path) entry of seedPathList becomes one page; every path must be non-null.
        detail.seedPathList.mapTo(pagePaths) { (index, path) ->
            PagePath(path!!, index)
        }
        // Map order is not trusted, e.g. entries 2 and 0 become pages in the order 0, 2.
        if (pagePaths.size > 1) pagePaths.sortBy { it.index }
        // Expects at least one path; the first page becomes the initial share target.
        shareTemplate(pagePaths[0].path) //初始化分享数据

        // The insert is reported after sorting so positions match the final order.
        photoPageAdapter.notifyItemRangeInserted(0, pagePaths.size)
    }

    private fun shareTemplate(path: String) {
        val viewModel = saveActivityViewModel
        // postValue lets this run from any thread; the activity's view model gets the path shown.
        viewModel?.pathLiveData?.postValue(path)
        // These globals describe the current share and are overwritten on every page change.
        AppSettings.selected = selectedDetail //分享模板
        AppSettings.shareFrom = "Result_Shared"
        AppSettings.current.detail.apply { this?.typeId = selectedDetail?.typeId }
        // The save button does nothing until this is set.
        shareText = path
    }

    /**
     * 下面的种子跟更新
     */
    private fun updateSeed(detail: Detail, path: String, funcType: String?, jobId: String? = null) {
        // A null funcType, or a type other than currentConfigKey, rebuilds everything; a matching
        // type patches only the seed for jobId.
        if (funcType != currentConfigKey) {
            //换了模板类型 重建种子列表
            val size = seedList.size
            seedList.clear()
            // The removal is reported before the list is refilled, so the adapter never sees stale
            // positions.
            seedAdapter.notifyItemRangeRemoved(0, size)
            // Detail.setData refills seedList from the new path and the template's seedPathList.
            detail.setData(path, binding.seedRv, seedList, detail.seedPathList)
            updatePhotoPages(detail)
            // The VIP flag is read on the IO dispatcher, and the whole seed list is redrawn on the
            // main thread afterwards.
            lifecycleScope.launch(Dispatchers.IO) {
                seedAdapter.showVip = ParamUtils.isSubscribe()
                withContext(Dispatchers.Main) { seedAdapter.notifyDataSetChanged() }
            }
            // The first seed becomes the highlighted one after a rebuild.
            seedAdapter.displayCount = 0
        } else {
            // Only the seed whose jodId equals jobId is changed.
            seedList.filterIndexed { i, seed ->
                if (seed.jodId == jobId) {
                    // The template stores the new path at the seed's index and drops that index
                    // from its pending set.
                    selectedDetail?.seedPathList?.set(i, path)
                    selectedDetail?.seedIndexList?.remove(i)
                    seed.apply {
                        this.path = path
                        // State 3 marks the seed as finished, so a later tap on it jumps to its
                        // page.
                        seedState = 3
                    }
                    seedAdapter.notifyItemChanged(i)
                    // 同步更新 pagePaths
                    pagePaths.add(PagePath(path, i))
                    //分页列表大于1 给pagePaths按照pagePaths[index]排序
                    if (pagePaths.size > 1) pagePaths.sortBy { it.index }
                    // The insert is reported at the sorted position, e.g. with pages at indexes 0
                    // and 2, a result for seed 1 is inserted at position 1.
                    photoPageAdapter.notifyItemInserted(pagePaths.indexOfFirst { it.index == i })
                    // The banner moves to the position equal to the highlighted seed's index.
                    binding.photoPage.currentItem = seedAdapter.displayCount!!
                    true
                } else false
            }
        }
    }

    private fun setSeedPath(detail: Detail, aPath: String, index: Int) {
        // Stores the path for the given seed index in the template's map, replacing any existing
        // entry for that index.
        detail.seedPathList.put(index, aPath)
    }

    /**
     * 刷新下面的种子
     */
    private fun refreshSeedsForConfig(funcType: String, jobId: String, detail: Detail?) {
        // The same-type branch marks the matching seed as failed; for another type only the
        // owner's pending indexes are cleared.
        if (funcType == currentConfigKey) {
            seedList.filterIndexed { index, seed ->
                if (seed.jodId == jobId) {
                    seed.apply {
                        // State 4 with isSeedError set lets bindSeedClick retry this seed.
                        seedState = 4
                        isSeedError = true
                    }
                    val config = AiPhotoMapper.parseFunType(seed.config)
                    // The owner is found by comparing parsed function types, and the failed index
                    // is dropped from its seedIndexList.
                    templateList.find { it: Detail ->
                        val cmpConfig = AiPhotoMapper.parseFunType(it.config)
                        cmpConfig == config
                    }?.apply { seedIndexList?.remove(index) }
                    // Only the failed seed item is redrawn.
                    seedAdapter.notifyItemChanged(index)
                    true
                } else false
            }
        } else if (detail != null) {
            // Every seed index mapped to this job id is dropped from the owner's pending set; its
            // seeds are not on screen, so nothing is redrawn.
            detail.seedJodIdList.filterValues { it == jobId }.forEach { (i, _) ->
                detail.seedIndexList.remove(i)
            }
        }
    }
}
