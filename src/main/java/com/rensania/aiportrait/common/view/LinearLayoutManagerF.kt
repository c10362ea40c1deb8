/*
 * Lays items out as a LinearLayoutManager does, but always reports that it cannot scroll
 * vertically.
 */
package com.rensania.aiportrait.common.view

import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerF protected constructor() : LinearLayoutManager(null) {
    override fun canScrollVertically(): Boolean = false
}
