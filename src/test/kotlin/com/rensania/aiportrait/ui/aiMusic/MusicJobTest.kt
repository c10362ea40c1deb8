package com.rensania.aiportrait.ui.aiMusic

import android.graphics.BitmapFactory
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.rensania.aiportrait.R
import com.rensania.aiportrait.model.materialApiBean.CustomDetail
import com.rensania.aiportrait.room.DataBase
import com.rensania.aiportrait.room.HistoryData
import com.rensania.aiportrait.ui.share.ShareActivity
import com.rensania.aiportrait.viewmodel.share.ShareViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppLauncher
import testsupport.semanticsNodes
import testsupport.settle
import testsupport.texts
import unnamed.FeatureType
import java.io.File

/**
 * The AI music job as the host starts its screen: a prompt (or none) and the create button make a
 * song on the stand-in, kept with its cover in the works history and opened on the share page.
 */
@RunWith(RobolectricTestRunner::class)
class MusicJobTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val launcher = AppLauncher()

    /** Opens the music screen, writes [prompt] into its field and taps create; returns the finished work. */
    private fun createSong(prompt: String): HistoryData {
        val screen = launcher.launchActivity(".ui.aiMusic.AiMusicActivity") as AiMusicActivity
        val dao = DataBase.getInstance(app).getHistoryDao()
        val earlier = dao.getAllHistory().map { it.jobId }
        val page = screen.findViewById<ComposeView>(R.id.composeView)!!
        page.semanticsNodes().first { SemanticsActions.SetText in it.config }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(prompt))
        launcher.follow()
        page.semanticsNodes().first { SemanticsActions.OnClick in it.config && app.getString(R.string.ai_create) in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        launcher.follow()
        fun work() = dao.getAllHistory().singleOrNull { it.jobId !in earlier && it.state == 2 && detailOf(it).audioPath != null }
        settle(60000) { work() != null }
        return work()!!
    }

    private fun detailOf(work: HistoryData): CustomDetail = GsonUtils.getGson().fromJson(work.detail, CustomDetail::class.java)

    @Test
    fun aPromptMakesASongThatOpensOnTheSharePage() {
        val work = createSong("Rain on the harbour")
        assertEquals(FeatureType.AI_MUSIC.ordinal, work.typeId)
        val detail = detailOf(work)
        assertEquals("Rain on the harbour", detail.titleName)
        // The stand-in's song lasts a second for each ten characters asked for: 2 s of 8 kHz 16-bit mono.
        assertEquals(44L + 2 * 8000 * 2, File(detail.audioPath!!).length())
        // The work shows the song's cover.
        assertEquals(detail.path, work.oldImage)
        assertNotNull(BitmapFactory.decodeFile(work.oldImage))
        // The share page opens on the work, and its share grid hands on the song.
        val share = launcher.follow() as ShareActivity
        settle { ViewModelProvider(share)[ShareViewModel::class.java].shareResult.value != null }
        assertEquals(detail.audioPath, ViewModelProvider(share)[ShareViewModel::class.java].shareResult.value!!.path)
    }

    @Test
    fun anEmptyPromptMakesTheSongOfTheHintShownInItsPlace() {
        val work = createSong("")
        assertEquals(app.getString(R.string.music_prompt_hint_1), detailOf(work).titleName)
    }
}
