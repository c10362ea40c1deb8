/*
 * Swaps the Epoxy carousel's default layout for a vertical, non-reversed grid of three columns, so
 * items wrap downward in rows.
 */
package com.rensania.aiportrait.epoxyModel.common

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel

class VerticalGridCarousel(context: Context) :
    Carousel(context) {
    public override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
    }
}
