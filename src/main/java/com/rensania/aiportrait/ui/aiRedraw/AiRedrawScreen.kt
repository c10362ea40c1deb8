package com.rensania.aiportrait.ui.aiRedraw

import android.graphics.Bitmap
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.redraw.PartialRedrawViewModel
import kotlinx.coroutines.launch
import unnamed.AuthGate
import unnamed.EditScreen
import unnamed.FeatureType
import unnamed.LocalPortraitConfig
import unnamed.MaskState
import unnamed.findActivity
import unnamed.observedBy

/** The holder of the redraw screen's content, which AiRedrawActivity provides. */
object LocalsHolderB {
    val content: @Composable () -> Unit = { AiRedrawScreen() }
}

/**
 * The redraw screen in its plainest form: the picture to paint the part to redraw on, and the
 * button that starts the job; the result replaces the picture when it comes.
 */
@Composable
fun AiRedrawScreen() {
    val config = LocalPortraitConfig.current.config
    val activity = LocalContext.current.findActivity() ?: return
    val viewModel = remember { ViewModelProvider(activity)[PartialRedrawViewModel::class.java] }
    val mask = remember(config.mediaUrl) { MaskState(config.mediaUrl) }
    // A refused or failed job is answered as the tattoo screen answers its own (TattooStatusObserver):
    // 15 the purchase prompt, 16 the subscription, any other the failure.
    DisposableEffect(viewModel, activity) {
        val answer = Observer<Int?> { code ->
            when (code) {
                null -> {}
                15 -> activity.lifecycleScope.launch { activity.subscribeLauncher.openPay(Bundle().apply { putInt("Function", FeatureType.AI_REDRAW.ordinal) }) }
                16 -> AuthGate.requireVip(activity)
                else -> AuthGate.requireLogin(activity)
            }
        }
        viewModel.errorCode.observe(activity, answer)
        onDispose { viewModel.errorCode.removeObserver(answer) }
    }
    EditScreen(R.string.ai_redraw, mask, viewModel.resultImage.observedBy(activity), R.string.redraw, onAction = {
        val loadingModel = LoadingModel()
        ViewModelProvider(activity)[LoadingViewModel::class.java].loadingState.value = loadingModel
        // The job scales and recycles the bitmap it is given, so it gets a copy of the mask.
        val painted = mask.mask.copy(Bitmap.Config.ARGB_8888, false)
        activity.lifecycleScope.launch { viewModel.doPartialRedraw(activity, config.originUrl, config.mediaUrl, painted, loadingModel) }
    })
}
