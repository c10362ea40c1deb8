/*
 * The page is driven by two sources: the history row for the job id, loaded once per id, and the
 * slot map collected from AiBabySaveViewModel.tasks. Slot 0 always shows the history's image, and
 * every other slot shows its own resultUrl. The shown index selects one entry of that picture
 * list, and save and share act on that entry. Make again hands the first slot that is still
 * "CLOCK" and has no job id to startClock. Saving and starting run on the activity's
 * lifecycleScope, so they continue even if the page leaves composition.
 */
package com.rensania.aiportrait.ui.result

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.viewmodel.baby.AiBabySaveViewModel
import com.rensania.aiportrait.viewmodel.baby.AiBabySaveViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppSettings
import unnamed.ImageGallerySaver
import unnamed.LocalViewJobId
import unnamed.findActivity

/**
 * The AI baby result page in its plainest form: the job's picture, read from the works history by
 * its job id, and below it the pictures of the page's slots ([AiBabySaveViewModel.tasks]: the job,
 * then those made again; a slot still running shows its status), a tap showing one. Save puts the
 * shown picture in the album, make again runs the job's photos again in the next free slot
 * ([AiBabySaveViewModel.startClock]), share opens the share page with the shown picture.
 */
@Composable
fun ComposeSaveViewPage() {
    // Outside an activity the page draws nothing.
    val activity = LocalContext.current.findActivity() ?: return
    // Reads the value of the state, so a new job id recomposes the page and re-keys the model and
    // the history load.
    val jobId = LocalViewJobId.current.jobIdState.value
    val dao = remember { DataBase.getInstance(activity).getHistoryDao() }
    // The provider is the activity, so a model it already holds is returned again; the factory,
    // along with its JOD_ID entry, only runs the first time.
    val model = remember(jobId) {
        ViewModelProvider(activity, AiBabySaveViewModelFactory(dao, SavedStateHandle(mapOf("JOD_ID" to jobId))))[AiBabySaveViewModel::class.java]
    }
    // Stays null until the load ends, and also when no row matches the id; the make again button
    // depends on it.
    val history by produceState<HistoryData?>(null, jobId) { value = withContext(Dispatchers.IO) { dao.getHistoryByJobId(jobId) } }
    val tasks by model.tasks.collectAsState()
    // pictures is indexed by slot.index further down, so the indices must run 0, 1, 2 and so on
    // without gaps.
    val slots = tasks.taskMap.values.sortedBy { it.index }
    // Slot 0 is the job itself, so its picture comes from the history row; every later slot uses
    // its own result, for example slots 0, 1, 2 give the history image, result 1 and result 2.
    val pictures = slots.map { if (it.index == 0) history?.imageUrl else it.resultUrl.value }
    // Starts at 0, which is the job's own picture.
    val shown = remember { mutableIntStateOf(0) }
    // Is null while the history loads or the selected slot has no result, which disables save and
    // share.
    val picture = pictures[shown.intValue]

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            AsyncImage(picture, stringResource(R.string.ai_baby), Modifier.fillMaxWidth().weight(1f), contentScale = ContentScale.Fit)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                slots.forEach { slot ->
                    val slotPicture = pictures[slot.index]
                    // A slot with a picture becomes a thumbnail that selects it; one that has a
                    // job id but no picture yet shows its status; a slot with neither is skipped.
                    if (slotPicture != null) {
                        AsyncImage(slotPicture, null, Modifier.size(56.dp).clickable { shown.intValue = slot.index }, contentScale = ContentScale.Crop)
                    } else if (slot.jobId.value != null) {
                        Box(Modifier.size(56.dp).background(Color.Gray), contentAlignment = Alignment.Center) {
                            // With no status, the grey box is blank.
                            Text(slot.status.value.orEmpty(), color = Color.White)
                        }
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = {
                        activity.lifecycleScope.launch {
                            // Runs on the activity's scope and the IO dispatcher, so leaving the
                            // page does not cancel the save.
                            val saved = withContext(Dispatchers.IO) {
                                // The history's oldImage is passed as the second argument, and the
                                // app's name is used for the album.
                                ImageGallerySaver.saveImageFromPath(picture, history?.oldImage, activity.getString(R.string.app_name))
                            }
                            // A null result is reported as the album being unreachable.
                            activity.showToastMessage(activity.getString(if (saved != null) R.string.save_succeed else R.string.no_access_to_the_album_the_photo_save_failed))
                        }
                    },
                    enabled = picture != null
                ) { Text(stringResource(R.string.save)) }
                // The next free slot is one still in "CLOCK" status with no job yet; null when
                // every slot is taken, which disables make again.
                val next = slots.firstOrNull { it.status.value == "CLOCK" && it.jobId.value == null }
                // The two non-null assertions rely on the enabled condition below, which requires
                // both next and history.
                Button(
                    onClick = {
                        val detail = GsonUtils.fromJson(history!!.detail, CustomDetail::class.java)
                        activity.lifecycleScope.launch { model.startClock(activity, detail, next!!) }
                    },
                    enabled = next != null && history != null
                ) { Text(stringResource(R.string.baby_make_again)) }
                // The shown picture is handed over through AppSettings.sharedImage before
                // ShareActivity starts with the default Data.
                Button(
                    onClick = {
                        AppSettings.sharedImage = picture
                        ShareActivity.start(activity, ShareActivity.Data())
                    },
                    enabled = picture != null
                ) { Text(stringResource(R.string.baby_share)) }
            }
        }
    }
}
