package unnamed

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.rensania.aiportrait.R
import com.rensania.mediapicker.fragment.MediaPickerFragment
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's media picker over a screen (in its loading container) while pickingState names a
 * photo slot: the file of the photo chosen in it is put in that slot and the picker closes; back
 * closes it with the slot unchanged. Used by the AI baby and AI live photo screens.
 */
@Composable
fun PhotoPicker(pickingState: MutableState<MutableState<String?>?>) {
    val activity = LocalContext.current.findActivity() ?: return
    val picking = pickingState.value
    DisposableEffect(activity) {
        val choices = ViewModelProvider(activity)[MediaChooseViewModel::class.java].getChooseState()
        val observer = Observer<MediaChooseViewModel.MediaChooseState> { choice ->
            val slot = pickingState.value ?: return@Observer
            when (choice.selectState) {
                MediaChooseViewModel.SelectState.SUCCESS -> activity.lifecycleScope.launch {
                    slot.value = withContext(Dispatchers.IO) { UriFileResolver.getFileFromUri(choice.mediaBean?.mediaPath)?.absolutePath }
                    pickingState.value = null
                }
                MediaChooseViewModel.SelectState.ERROR -> activity.showToastMessage(activity.getString(R.string.noface))
                else -> Unit
            }
        }
        choices.observe(activity, observer)
        onDispose { choices.removeObserver(observer) }
    }
    LaunchedEffect(picking) {
        val fragments = activity.supportFragmentManager
        if (picking != null) {
            FragmentHelper.replaceFragment(fragments, MediaPickerFragment(), R.id.loadingContainer)
        } else {
            (fragments.findFragmentById(R.id.loadingContainer) as? MediaPickerFragment)?.let { FragmentHelper.closeFragment(it) }
        }
    }
    BackHandler(picking != null) { pickingState.value = null }
}

/** A photo slot: the picked photo, or its label until one is picked; a tap opens the picker for it. */
@Composable
fun PhotoSlot(@StringRes label: Int, slot: MutableState<String?>, pickingState: MutableState<MutableState<String?>?>, modifier: Modifier) {
    Box(
        modifier
            .aspectRatio(1f)
            .background(Color.Gray, RoundedCornerShape(12.dp))
            .clickable { pickingState.value = slot },
        contentAlignment = Alignment.Center
    ) {
        val photo = slot.value
        if (photo == null) {
            Text(stringResource(label), color = Color.White)
        } else {
            AsyncImage(photo, stringResource(label), Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}
