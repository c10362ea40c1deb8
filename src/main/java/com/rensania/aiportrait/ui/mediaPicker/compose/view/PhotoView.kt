/*
 * Shows a three-column grid of picker media and routes each tile tap either to a camera capture or
 * to a selection handed to the shared picker state from LocalViewModelWeakRef. PhotoView sets
 * example pages by pageType and runs an initial load through caseLoad or gotoLoad, picked by
 * isEnabled. It repeats that load on every ON_RESUME and writes the outcome into setState.
 * setState drives AnimatedContent, which always renders ItemPhoto with the loadingState list and
 * adds a PermissionRequestView while setState is false and throwState is not 1. In ItemPhoto,
 * pathState is filled by createPhotoUri before the camera intent starts and is read back in the
 * result callback.
 */
package com.rensania.aiportrait.ui.mediaPicker.compose.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.rensania.aiportrait.common.composeUtils.antiShakeClick
import com.rensania.aiportrait.common.composeUtils.rememberLifecycleEvent
import com.rensania.aiportrait.common.utils.DataHelper
import com.rensania.aiportrait.viewmodel.loading.LoadingViewModel
import com.rensania.aiportrait.viewmodel.picker.UploadViewModel
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import com.rensania.mediapicker.viewModel.MediaPickerViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeatureType as AiType
import unnamed.StyledText as AutoSizeText
import com.blankj.utilcode.util.UriUtils
import com.rensania.aiportrait.common.utils.dialog.DialogHelper
import unnamed.LocalMediaPickerState as LocalViewModelWeakRef
import unnamed.MediaItem
import unnamed.MediaType
import unnamed.PermissionRequestView
import com.rensania.aiportrait.R
import unnamed.ValueTracer
import unnamed.findActivity
import unnamed.AppUtils.formatDuration
import unnamed.getImageLoader

/**
 * Renders the tiles for state; a null state or a null list gives an empty grid. It also forwards
 * choose and upload state changes from the activity-scoped view models to the shared picker state.
 */
@Composable
private fun ItemPhoto(state: State<List<MediaItem>?>?) {
    // Path of the camera output file, set through createPhotoUri. It stays blank until the first
    // capture is prepared, and a blank path makes the result callback ignore the result.
    val pathState = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Remembered once. When it is null, both state effects below skip their work and a camera tap
    // returns before asking for permission.
    val activity = remember { context.findActivity() }
    val coroutineScope = rememberCoroutineScope()
    // These view models use the activity as store owner, so other composables under the same
    // activity share the same instances. Each is null when no activity is found.
    val viewModelChoose =
        context.findActivity()?.let { viewModel<MediaChooseViewModel>(viewModelStoreOwner = it) }
    val viewModelMedia =
        context.findActivity()?.let { viewModel<MediaPickerViewModel>(viewModelStoreOwner = it) }
    val viewModelLoading =
        context.findActivity()?.let { viewModel<LoadingViewModel>(viewModelStoreOwner = it) }
    val viewModelUpload =
        context.findActivity()?.let { viewModel<UploadViewModel>(viewModelStoreOwner = it) }
    // Each emission of the LiveData recomposes this State, and its value keys the effect further
    // down.
    val liveDataLoading = viewModelChoose?.getChooseState()?.let { it.observeAsState() }
    val liveDataLoadingUpload = viewModelUpload?.uploadState?.let { it.observeAsState() }
    val viewModelWeakRef = LocalViewModelWeakRef.current
    val resultLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                if (result.resultCode == Activity.RESULT_OK && pathState.value.isNotBlank()) {
                    val takeUri: Uri = UriUtils.file2Uri(File(pathState.value))
                    // The captured file is wrapped as a TAKE_PHOTO item and goes through the same
                    // onPicked path as gallery picks, but tagged Source.CAMERA.
                    val mediaItem = MediaItem(takeUri, MediaType.TAKE_PHOTO, "", "", 0L)
                    viewModelWeakRef.onPicked(
                        mediaItem,
                        MediaChooseViewModel.Source.CAMERA,
                        coroutineScope,
                        context,
                        viewModelChoose!!,
                        viewModelMedia!!
                    )
                }
            }
        )

    // Runs again each time the choose state value changes and passes that value with the loading
    // view model to onChooseState.
    LaunchedEffect(key1 = liveDataLoading?.value) {
        if (activity != null) {
            viewModelWeakRef.onChooseState(
                activity, viewModelWeakRef, liveDataLoading?.value, viewModelLoading!!
            )
        }
    }
    // Calls cancel(null) on the shared picker state when ItemPhoto leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModelWeakRef.cancel(null)
        }
    }

    // Re-keyed on every upload state value. It passes the State object itself, not its current
    // value.
    LaunchedEffect(key1 = liveDataLoadingUpload?.value) {
        if (activity != null) {
            viewModelWeakRef.onUploadState(activity, viewModelWeakRef, liveDataLoadingUpload)
        }
    }

    // The loader and both modifiers are remembered, so every tile reuses them instead of
    // rebuilding them on recomposition.
    val imageLoader = remember { getImageLoader() }
    val item = remember { Modifier.aspectRatio(1f).clip(RoundedCornerShape(12.dp)) }
    val item1 =
        remember { Modifier.fillMaxWidth().background(color = Color.Black.copy(alpha = 0.7f)) }
    // Three fixed columns with 4dp gaps and 12dp side padding. Tiles are square with 12dp rounded
    // corners through the item modifier.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        state = rememberLazyGridState()
    ) {
        // Items are keyed by uri, so uris must be unique in the list; lazy grids reject duplicate
        // keys.
        state?.value?.let { mediaItems ->
            items(mediaItems, key = { it.uri }) { mediaItem ->
                Box {
                    // Each tile cross-fades over 300 ms once its image loads.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(mediaItem.uri)
                            .crossfade(300)
                            .build(),
                        contentDescription = null,
                        imageLoader = imageLoader,
                        modifier = item.antiShakeClick {
                            when (mediaItem.type) {
                                MediaType.TAKE_PHOTO -> {
                                    // Runs on Main because the permission request needs the
                                    // activity's fragment manager. Only an explicit true
                                    // continues; false, or null when there is no media view model,
                                    // launches nothing.
                                    coroutineScope.launch(Dispatchers.Main) {
                                        val fragmentManager =
                                            activity?.supportFragmentManager ?: return@launch
                                        val granted =
                                            viewModelMedia?.requestCameraPermission(fragmentManager)
                                        if (granted == true) {
                                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                            // createPhotoUri receives pathState, so the file path
                                            // is recorded before the camera opens and the callback
                                            // can rebuild the uri from it.
                                            intent.putExtra(
                                                MediaStore.EXTRA_OUTPUT,
                                                viewModelWeakRef.createPhotoUri(activity, pathState)
                                            )
                                            // Lets the camera app read the output uri.
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            // Ask the camera app to open the front camera
                                            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                                            resultLauncher.launch(intent)
                                        }
                                    }
                                }

                                // These types skip the camera and go straight to onPicked as
                                // Source.SELECT. All other types do nothing on tap.
                                MediaType.IMAGE, MediaType.VIDEO, MediaType.SAMPLE -> {
                                    viewModelWeakRef.onPicked(
                                        mediaItem,
                                        MediaChooseViewModel.Source.SELECT,
                                        coroutineScope,
                                        context,
                                        viewModelChoose!!,
                                        viewModelMedia!!
                                    )
                                }

                                else -> {}
                            }
                        },
                        contentScale = ContentScale.Crop
                    )
                    // SAMPLE tiles get a 70% black bar across the bottom with the sample label.
                    // VIDEO tiles get their formatted duration in the bottom-end corner.
                    when (mediaItem.type) {
                        MediaType.SAMPLE -> {
                            Box(modifier = Modifier.align(Alignment.BottomCenter).then(item1)) {
                                AutoSizeText(
                                    modifier = Modifier.align(Alignment.Center),
                                    text = stringResource(R.string.sample),
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    minFontSize = 5.sp,
                                    maxLines = 1
                                )
                            }
                        }

                        MediaType.VIDEO -> {
                            // Formatting runs again only when the item's duration changes.
                            val duration =
                                remember(mediaItem.duration) { formatDuration(mediaItem.duration) }
                            AutoSizeText(
                                text = duration,
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 5.dp, bottom = 5.dp),
                                color = Color.White,
                                fontSize = 12.sp,
                                minFontSize = 5.sp,
                                maxLines = 1
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Writes the window y of its content into paddingTop. Owns the load and permission flow that
 * decides whether the permission prompt is shown under the grid.
 */
@Composable
fun PhotoView(paddingTop: MutableState<Dp>) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // No store owner is passed here, so viewModel uses the current LocalViewModelStoreOwner rather
    // than the explicit activity owner used in ItemPhoto.
    val viewModelMedia = context.findActivity()?.let { viewModel<MediaPickerViewModel>() }
    val liveDataLoading = viewModelMedia?.loadingState?.let { it.observeAsState() }
    val event = rememberLifecycleEvent()
    val viewModelWeakRef = LocalViewModelWeakRef.current
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current

    // Runs once on first composition; the load result here is not used.
    LaunchedEffect(Unit) {
        when (viewModelWeakRef.pageType()) {
            AiType.AI_PORTRAIT, AiType.AI_COMFY, AiType.AI_REDRAW -> {
                viewModelMedia?.pages?.value =
                    listOf("example/example_one.webp", "example/example_two.webp")
            }

            AiType.AI_BABY -> {
                viewModelMedia?.pages?.value =
                    listOf("example/example_one.webp", "example/example_two.webp")
                // The dialog shows only while DataHelper.isTagged is false for "AI_BABY". It runs
                // in the activity's lifecycleScope, not in this effect's scope.
                if (!DataHelper.isTagged(context, "AI_BABY")) {
                    activity?.lifecycleScope?.launch {
                        DialogHelper.showChooseRightPhotoDialog(activity)
                    }
                }
            }

            else -> {}
        }
        if (!viewModelWeakRef.isEnabled()) {
            viewModelMedia?.caseLoad(false, false)
        } else {
            viewModelMedia?.gotoLoad(false, false)
        }
    }

    // Re-keyed on every lifecycle event, but only ON_RESUME gets past the first check.
    LaunchedEffect(event) {
        if (event != Lifecycle.Event.ON_RESUME) return@LaunchedEffect
        // A missing media view model counts as a failed load (false). throwState is assigned
        // before the load so the checks below read the value for this pass.
        val loaded = if (!viewModelWeakRef.isEnabled()) {
            viewModelWeakRef.throwState.value = ValueTracer.trace(0)
            viewModelMedia?.caseLoad(true, false) ?: false
        } else {
            viewModelWeakRef.throwState.value = ValueTracer.trace(1)
            viewModelMedia?.gotoLoad(true, false) ?: false
        }
        // On success, setState becomes true unless throwState holds 1. The matching refresh then
        // runs: refreshMedia when enabled, refreshImages otherwise. On failure setState becomes
        // false, which brings up the permission view.
        if (loaded) {
            if (viewModelWeakRef.throwState.value != 1) {
                viewModelWeakRef.setState.value = true
            }
            if (viewModelWeakRef.isEnabled()) {
                viewModelMedia?.refreshMedia(context, true)
            } else {
                viewModelMedia?.refreshImages(context, true)
            }
        } else {
            viewModelWeakRef.setState.value = false
        }
    }

    val setState = viewModelWeakRef.setState

    // Content switches with setState.value. The offset is turned from pixels to dp; for example, y
    // = 300px at density 2 gives 150dp.
    AnimatedContent(
        setState.value,
        modifier = Modifier.onGloballyPositioned { coordinates ->
            paddingTop.value = with(density) { coordinates.positionInWindow().y.toDp() }
        },
        label = ""
    ) { targetState ->
        Column {
            ItemPhoto(liveDataLoading)
            // Both conditions must hold: the last load did not set setState true, and throwState
            // is not 1.
            if (!targetState && viewModelWeakRef.throwState.value != 1) {
                PermissionRequestView {
                    // Retries the same load that isEnabled selects, with the second argument set
                    // to true instead of false.
                    coroutineScope.launch {
                        if (!viewModelWeakRef.isEnabled()) {
                            viewModelMedia?.caseLoad(false, true)
                        } else {
                            viewModelMedia?.gotoLoad(false, true)
                        }
                    }
                }
            }
        }
    }
}
