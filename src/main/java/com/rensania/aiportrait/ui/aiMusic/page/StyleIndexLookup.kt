package com.rensania.aiportrait.ui.aiMusic.page

import unnamed.MusicPageState.StyleProvider

class StyleIndexLookup(
    private val styles: List<StyleProvider>
) : (Int) -> Any? {
    /**
     * Returns null for every index, yet still throws for an index outside styles.
     */
    override fun invoke(p1: Int): Any? {
        // Style items carry no content type.
        styles[p1]
        return null
    }
}
