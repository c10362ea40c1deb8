package com.rensania.aiportrait.ui.aiMusic.page

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale
import unnamed.Event as AnalyticsTracker
import unnamed.MusicPageState
import unnamed.MusicPageState.StyleProvider
import unnamed.MusicPageState.Page as Tab

class StyleClickAction(
    private val musicPageState: MusicPageState,
    private val index: Int,
    private val context: Context,
    private val style: StyleProvider
) : () -> Unit {
    override fun invoke() {
        // Index 0 counts as the default style.
        musicPageState.isDefaultSelected.value = index == 0
        // The row highlight and the selection of the first page, whose styles the row shows, both
        // follow the click.
        musicPageState.selectedIndex.value = index
        (musicPageState.pages[0] as Tab).selectedIndex.value = index
        // The event always reports the English style name.
        val styleName = context.createConfigurationContext(Configuration(context.resources.configuration).apply {
            // Only the copied configuration changes, so the context's own locale stays as it is.
            setLocale(Locale.ENGLISH)
        }).getString(style.nameRes)
        AnalyticsTracker.event(context, "Music_EditPage_ClickStyle", Bundle().apply {
            putString("item_name", styleName)
        })
    }
}
