/*
 * Builds the media-picker screen in Compose: a title bar, permission and tip notices, a photo
 * view, and overlay bars, all reading one picker state from LocalMediaPickerState. TitleBar sets
 * its title and prompt-icon visibility from the current feature. It starts state.uploadTemplate
 * when needsUpload becomes true or when the prompt icon is tapped. MediaPickerComposePage shares
 * showTipsState and statusBarHeight with TipsContent, PhotoView and MediaPickerBar, and
 * showTipsState decides whether the bottom bars appear. InitFlowBus listens for template-completed
 * events, holding each until loading ends, and for template errors, which clear the matching
 * history row and show a tip.
 */
package com.rensania.aiportrait.ui.mediaPicker.compose.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import unnamed.TipsPopupHelper as AppTipsHelp
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.ui.mediaPicker.compose.view.PhotoView
import com.rensania.aiportrait.ui.subscribe.viewModel.LoadingPageSubViewModel
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import com.rensania.flowbus.FlowBus
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.rensania.aiportrait.R.string as AiTextStringIds
import unnamed.BottomHint
import com.rensania.aiportrait.R.drawable as DrawableResIds
import unnamed.FeatureType
import unnamed.LocalHasVip as LocalIsDarkMode
import unnamed.LocalMediaPickerState
import unnamed.MediaPickerBar
import unnamed.NoticeTip
import unnamed.PermissionHelper
import unnamed.PermissionList
import unnamed.PermissionTip
import unnamed.PromptBar
import unnamed.TipsContent
import unnamed.findActivity

@Composable
private fun TitleBar() {
    val context = LocalContext.current
    // With no activity in the context chain, the bar renders nothing, because every action below
    // needs the activity.
    val activity = context.findActivity() ?: return
    val rootActivity = activity.findActivity()
    // The points view model is scoped to the activity found here, so other code using the same
    // owner gets the same instance. When no activity is found it is null and points stays null.
    val mPointsBuyViewModel = rootActivity?.let {
        viewModel<PointsBuyViewModel>(viewModelStoreOwner = it)
    }

    val points = mPointsBuyViewModel?.points?.observeAsState()

    val title = remember { mutableStateOf("-") }
    val showAipromptEntry = remember { mutableStateOf(true) }
    val titleRes = remember { mutableIntStateOf(AiTextStringIds.choose_photo) }

    val state = LocalMediaPickerState.current
    val isDarkMode = LocalIsDarkMode.current
    val scope = rememberCoroutineScope()

    // Restarts each time the observed points value changes, including the first composition. When
    // points is null the key is null, so it runs only once.
    LaunchedEffect(points?.value) {
        title.value = DataHelper.PointsCache.getCurrAccountPointTotal(true, isDarkMode).toString()
    }


    // AI_VIDEO_STYLE only swaps the title. AI_VIDEO_TRANS also hides the prompt icon. Every other
    // feature keeps choose_photo and leaves the icon as it is. The flags are remembered, so a
    // hidden icon stays hidden while this composition lives.
    LaunchedEffect(key1 = state.currentFeature()){
        when(state.currentFeature()){
            FeatureType.AI_VIDEO_STYLE -> {
                titleRes.intValue = AiTextStringIds.choice_a_video
            }
            FeatureType.AI_VIDEO_TRANS -> {
                titleRes.intValue = AiTextStringIds.choice_a_video
                showAipromptEntry.value = false
            }
            else -> {

            }
        }
    }



    // Also runs on first composition, so an upload starts at once if needsUpload is already true.
    // It reruns each time the value flips back to true.
    LaunchedEffect(key1 = state.needsUpload()) {
        if(state.needsUpload()){
            state.uploadTemplate(state, activity)
        }
    }

    Box(
        modifier = Modifier.fillMaxWidth().statusBarsPadding()
            .padding(top = 10.dp).padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The right-arrow drawable mirrored by scaleX = -1 serves as the back button and finishes
        // the activity.
        Image(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .graphicsLayer(scaleX = -1f)
                .antiShakeClick {
                    activity.finish()
                },
            painter = painterResource(id = DrawableResIds.svg_right_arrow),
            colorFilter = ColorFilter.tint(Color.White),
            contentDescription = ""
        )

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(titleRes.intValue),
            fontSize = 16.sp,
            color = Color(0xFFFFFFFF)
        )

        // Toggling showAipromptEntry animates the icon in and out with AnimatedVisibility's
        // default enter and exit transitions.
        AnimatedVisibility(
            showAipromptEntry.value,
            modifier = Modifier.align(Alignment.TopEnd)
        ) {
            Image(
                painter = painterResource(DrawableResIds.svg_prompt),
                contentDescription = null,
                modifier = Modifier.antiShakeClick {
                    // Runs in the composable's remembered scope, which is cancelled when TitleBar
                    // leaves composition.
                    scope.launch {
                        state.uploadTemplate(state, activity)
                    }
                })
        }
    }
}

@Composable
fun MediaPickerComposePage() {
    val state = LocalMediaPickerState.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val rootActivity = context.findActivity()
    // Null when no activity is found. It is passed to MediaPickerBar unchanged.
    val model = rootActivity?.let {
        viewModel<MediaPickerViewModel>(viewModelStoreOwner = it)
    }

    // One flag shared by TipsContent and MediaPickerBar. While it is true, the bottom column below
    // is not composed.
    val showTipsState = remember { mutableStateOf(false) }
    // Starts at 0.dp. PhotoView and MediaPickerBar receive the same holder, so a value written by
    // one is seen by the other.
    val statusBarHeight = remember { mutableStateOf(0.dp) }

    val isDarkMode = LocalIsDarkMode.current
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize().background(color = Color(0xFF000000)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar()

            // 检查权限
            if (state.selectedCount.value == 1) {
                // The system request through PermissionUtils is made only when
                // requestStoragePermission returns true. Its granted and denied callbacks do
                // nothing here.
                PermissionTip { scope.launch { if (PermissionHelper.requestStoragePermission(context)) {
                    val permissions = PermissionList.getPermissions()
                    PermissionUtils.permission(*permissions)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {}

                            override fun onDenied() {}
                        })
                        .request()
                } } }
            }

            // 显示权限提示
            if (state.needsPermission()) {
                NoticeTip()
            }

            // 非 ColumnScope 版本的 AnimatedVisibility
            androidx.compose.animation.AnimatedVisibility(
                visible = state.showTips.value,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, bottom = 8.dp),

                ) {
                TipsContent(showTipsState)
            }

            PhotoView(statusBarHeight)
        }

        // Drawn after the column inside the Box, so it sits on top of the column.
        MediaPickerBar(showTipsState, model, statusBarHeight)
        // Composes no UI and only sets up the event listeners.
        InitFlowBus()
        if(!showTipsState.value){
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // PromptBar appears only when both the AI name and the sub name are non-blank.
                if (!state.selectedAiName.value.isBlank() && !state.selectedSubName.value.isBlank()) {
                    PromptBar(modifier = Modifier.fillMaxWidth())
                }

                if (!isDarkMode){
                    BottomHint(modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

@Composable
fun InitFlowBus() {
    val context = LocalContext.current
    val activity = context.findActivity() ?: return
    // Scoped to the activity, so its isLoading is the same instance other activity-scoped
    // consumers update.
    val loadingPageSubViewModel = viewModel<LoadingPageSubViewModel>(viewModelStoreOwner = activity)
    val state = LocalMediaPickerState.current
    // The Unit key registers both listeners once each time InitFlowBus enters composition, with
    // the activity passed as the owner.
    LaunchedEffect(Unit) {

        FlowBus.getEventBus<FlowBus.EventWrapper<String>>("BUS_TEMPLATE_COMPLETED")
            .register(activity) {
                // A null isLoading counts as not loading, so the template is handled immediately.
                if (loadingPageSubViewModel.isLoading.value != true){
                    state.handleTemplate(activity, state, it)
                }else{

                    // 创建一个观察者
                    val observer = object : Observer<Boolean> {
                        override fun onChanged(value: Boolean) {
                            // 当加载状态发生变化时，调用这个方法
                            if (!value) {
                                // 加载完成后再处理
                                state.handleTemplate(activity, state, it)
                                // 确保观察者只使用一次后移除，避免内存泄漏
                                loadingPageSubViewModel.isLoading.removeObserver(this)
                            }
                        }
                    }
                    // 开始观察isLoading，并在加载状态变化时执行逻辑
                    loadingPageSubViewModel.isLoading.observe(activity, observer)
                }
            }

        FlowBus.getEventBus<String>("BUS_TEMPLATE_ERROR")
            .register(activity) {
                // Errors for any other template id are ignored.
                if(it == state.currentTemplateId()){

                    activity.dismissLoading()
                    // The Room lookup and delete run on the IO dispatcher in the activity's
                    // lifecycleScope, so they are cancelled if that lifecycle ends.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val historyDao = DataBase.getInstance(activity).getHistoryDao()
                        // Uses the id carried by the event, which matched the current template id
                        // when the event was handled.
                        val data = historyDao.getHistoryByJobId(it)
                        // getHistoryByJobId returns null when no row exists for this id, and then
                        // nothing is deleted.
                        if (data != null) {
                            historyDao.deleteHistory(data)
                        }
                    }

                    // The tip is shown right away and does not wait for the history delete to
                    // finish.
                    val tip = AppTipsHelp()
                    val tipTitle = activity.getString(AiTextStringIds.something_went_wrong_please_check)
                    tip.withTips(activity, tipTitle, dimAmount = 0.2f).show()
                }
            }
    }
}
