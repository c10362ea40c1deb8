package com.rensania.aiportrait.ui.aiObjRem

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.rensania.aiportrait.R
import com.rensania.aiportrait.viewmodel.objrem.RemoveUploadVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AuthGate
import unnamed.EditScreen
import unnamed.LocalPortraitConfig
import unnamed.MaskState
import unnamed.ProcessMode
import unnamed.findActivity
import unnamed.observedBy

/** The holder of the object removal screen's content, which AiObjremActivity provides. */
object ComposeLocalsHolder {
    val content: @Composable () -> Unit = { AiObjremScreen() }
}

/**
 * The object removal screen in its plainest form: the picture to paint the object over, and the
 * button that removes it; the result replaces the picture when it comes.
 */
@Composable
fun AiObjremScreen() {
    val config = LocalPortraitConfig.current.config
    val activity = LocalContext.current.findActivity() ?: return
    val viewModel = remember { RemoveUploadVM() }
    val mask = remember(config.mediaUrl) { MaskState(config.mediaUrl) }
    val state = viewModel.state.observedBy(activity)
    val scope = rememberCoroutineScope()
    val loading = state?.state == RemoveUploadVM.State.Loading
    // A failed or refused job (RemoveUploadVM posts Fail) is answered with the failure.
    LaunchedEffect(state) { if (state?.state == RemoveUploadVM.State.Fail) AuthGate.requireLogin(activity) }
    EditScreen(R.string.object_removal, mask, state?.payload?.path, R.string.remove, onAction = {
        val request = RemoveUploadVM.Request(config.mediaUrl, mask.mask, config.mode.value == ProcessMode.AUTO, false, activity, config.originUrl)
        scope.launch(Dispatchers.IO) { RemoveUploadVM.Generate(request, viewModel, config).run() }
    }) {
        if (loading) Text(stringResource(R.string.ai_is_working_hard_to_create), color = Color.White)
    }
}
