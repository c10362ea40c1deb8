package unnamed

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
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
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.viewmodel.baby.AiBabyViewModel
import com.rensania.mediapicker.fragment.MediaPickerFragment
import com.rensania.mediapicker.viewModel.MediaChooseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * What the AI baby screen edits: the values it was opened with (the "mom" and "day" extras), the
 * mother's and the father's photo files, the likeness (0 the mother's side, 1 the father's), the
 * gender (0 a boy, 1 a girl), and the photo slot the picker is open for.
 */
class BabyEditUiState {
    val momInfoState = mutableStateOf("")
    val dueDateState = mutableStateOf("")
    val motherState = mutableStateOf<String?>(null)
    val fatherState = mutableStateOf<String?>(null)
    val likenessState = mutableFloatStateOf(0.5f)
    val genderState = mutableIntStateOf(0)
    val pickingState = mutableStateOf<MutableState<String?>?>(null)
}

val LocalBabyEditUiState = staticCompositionLocalOf<BabyEditUiState> { error("No BabyEditUiState provided") }

/**
 * The AI baby screen in its plainest form: the mother's and the father's photo slots, each opening
 * the app's media picker over the screen, the likeness slider, the gender choice, and the generate
 * button, which starts [AiBabyViewModel.startBabyJob] once both photos are picked.
 */
@Composable
fun BabySelectScreen() {
    val state = LocalBabyEditUiState.current
    val activity = LocalContext.current.findActivity() ?: return
    val picking = state.pickingState.value
    DisposableEffect(activity) {
        val choices = ViewModelProvider(activity)[MediaChooseViewModel::class.java].getChooseState()
        val observer = Observer<MediaChooseViewModel.MediaChooseState> { choice ->
            val slot = state.pickingState.value ?: return@Observer
            when (choice.selectState) {
                MediaChooseViewModel.SelectState.SUCCESS -> activity.lifecycleScope.launch {
                    slot.value = withContext(Dispatchers.IO) { UriFileResolver.getFileFromUri(choice.mediaBean?.mediaPath)?.absolutePath }
                    state.pickingState.value = null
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
    BackHandler(picking != null) { state.pickingState.value = null }
    if (picking != null) return

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                PhotoSlot(R.string.baby_mother, state.motherState, state, Modifier.weight(1f))
                PhotoSlot(R.string.baby_father, state.fatherState, state, Modifier.weight(1f))
            }
            Text(stringResource(R.string.baby_likeness))
            Slider(state.likenessState.floatValue, { state.likenessState.floatValue = it })
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                listOf(R.string.baby_boy, R.string.baby_girl).forEachIndexed { gender, label ->
                    FilterChip(state.genderState.intValue == gender, { state.genderState.intValue = gender }, { Text(stringResource(label)) })
                }
            }
            val model = remember { ViewModelProvider(activity)[AiBabyViewModel::class.java] }
            val mother = state.motherState.value
            val father = state.fatherState.value
            Button(
                onClick = {
                    val detail = CustomDetail(mother = mother, father = father, gender = state.genderState.intValue, sliderValue = state.likenessState.floatValue)
                    activity.lifecycleScope.launch { model.startBabyJob(activity, LoadingModel(), detail) }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = mother != null && father != null
            ) { Text(stringResource(R.string.baby_generate)) }
        }
    }
}

/** A photo slot: the picked photo, or its label until one is picked; a tap opens the picker for it. */
@Composable
private fun PhotoSlot(@StringRes label: Int, slot: MutableState<String?>, state: BabyEditUiState, modifier: Modifier) {
    Box(
        modifier
            .aspectRatio(1f)
            .background(Color.Gray, RoundedCornerShape(12.dp))
            .clickable { state.pickingState.value = slot },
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
