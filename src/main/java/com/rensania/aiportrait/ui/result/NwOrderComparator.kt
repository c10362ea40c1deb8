/*
 * Orders PhotoItem objects by passing their value() results to CompareUtils.compare.
 */
package com.rensania.aiportrait.ui.result

import unnamed.CompareUtils
import unnamed.PhotoItem

class NwOrderComparator : Comparator<PhotoItem> {
    override fun compare(o1: PhotoItem?, o2: PhotoItem?): Int {
        // A null argument throws NullPointerException here.
        val value = o1!!.value()
        val value2 = o2!!.value()
        return CompareUtils.compare(value, value2)
    }
}
