/*
 * Renders a fixed row of five stars. Tapping one fills it and every star before it, then reports
 * the chosen grade, from 1 to 5, to the registered listener.
 */
package com.rensania.aiportrait.adapter.result

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemGradeStarBinding
import unnamed.AppUtils

class GradeStarAdapter : RecyclerView.Adapter<GradeStarAdapter.ViewHolder>() {
    /**
     * -1 means no star is filled; otherwise it is the zero-based index of the last filled star.
     */
    var selectedIndex = -1
    private var onGradeSelected: ((Int) -> Unit)? = null

    fun setOnGradeSelectedListener(listener: ((Int) -> Unit)?) {
        onGradeSelected = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Only the last of the five stars loses its end margin.
        if (position==4){
            (holder.binding.llStar.layoutParams as ViewGroup.MarginLayoutParams).marginEnd=AppUtils.dp2px(0)
        }
        if (position <= selectedIndex) {
            holder.binding.ivStar.setImageResource(R.drawable.svg_star_selected)
        } else {
            holder.binding.ivStar.setImageResource(R.drawable.svg_star_not_selected)
        }
        holder.binding.llStar.setOnClickListener {
            // Tapping the third star (position 2) sets the index to 2, rebinds all five rows so
            // stars 0 to 2 are filled, and passes 3 to the listener.
            selectedIndex = position
            notifyDataSetChanged()
            onGradeSelected?.invoke(position+1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = ItemGradeStarBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return 5
    }

    inner class ViewHolder(val binding: ItemGradeStarBinding) : RecyclerView.ViewHolder(binding.root)
}
