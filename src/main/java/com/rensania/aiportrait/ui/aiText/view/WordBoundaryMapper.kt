package com.rensania.aiportrait.ui.aiText.view

import kotlin.jvm.functions.Function1

class WordBoundaryMapper : Function1<String, CharSequence> {

    /**
     * Turns each word into a whole-word regex piece: cat becomes \bcat\b, which matches "cat" but
     * not "category".
     */
    override fun invoke(word: String): CharSequence {
        return wrapWithWordBoundary(word)
    }

    /**
     * Wrap a word with regex word boundary markers.
     *
     * @param word The word to wrap with word boundaries
     * @return Formatted string "\bword\b"
     */
    private fun wrapWithWordBoundary(word: String): String {
        return "\\b$word\\b"
    }
}
