/*
 * Same ordering as NwOrderComparator: it compares each PhotoItem's value() through
 * CompareUtils.compare.
 */
package com.rensania.aiportrait.ui.result

import unnamed.CompareUtils
import unnamed.PhotoItem

class NwOrderComparatorAlt : Comparator<PhotoItem> {
    override fun compare(a: PhotoItem?, b: PhotoItem?): Int {
        // Null arguments throw.
        val x = a!!.value()
        val y = b!!.value()
        return CompareUtils.compare(x, y)
    }
}
