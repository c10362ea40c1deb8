package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.functionBean.LoadingModel
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.viewmodel.baby.AiBabyViewModel
import kotlinx.coroutines.launch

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
    PhotoPicker(state.pickingState)
    if (picking != null) return

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                PhotoSlot(R.string.baby_mother, state.motherState, state.pickingState, Modifier.weight(1f))
                PhotoSlot(R.string.baby_father, state.fatherState, state.pickingState, Modifier.weight(1f))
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
