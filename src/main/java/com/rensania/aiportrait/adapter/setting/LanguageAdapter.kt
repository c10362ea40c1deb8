/*
 * Shows a single-choice list of languages in which one checkbox at a time is meant to stay
 * checked. The selection lives in selectedCheckBox and selectedPosition, which the checked-change
 * listener updates. onViewAttachedToWindow reapplies the selection to views that scroll back into
 * sight. updateLanguages fills the list and sets the language to preselect.
 */
package com.rensania.aiportrait.adapter.setting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.databinding.ItemLanguageBinding

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    var languages: MutableList<String> = mutableListOf()
    var onSelectedListener: ((Int) -> Unit)? = null
    var currentLanguage: String? = null
    var selectedCheckBox: CompoundButton? = null
    var selectedPosition: Int? = null
    var initialized = false

    @SuppressLint("NotifyDataSetChanged")
    fun updateLanguages(data: List<String>, checkLanguage: String) {
        languages.clear()
        languages.addAll(data)
        currentLanguage = checkLanguage
        notifyDataSetChanged()
    }

    /**
     * Recycled holders can carry another row's checked state, so each attached view is reset to
     * match selectedPosition.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        if (selectedPosition == null || position != selectedPosition) {
            holder.setSelectedState(false)
        } else {
            holder.setSelectedState(true)
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemLanguageBinding.inflate(LayoutInflater.from(parent.context)))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        val bind = holder.binding

        bind.content.text = language

        // Consuming ACTION_DOWN on the selected row's box stops a tap from unchecking it, so the
        // choice changes only when another row is picked.
        bind.checkbox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val position = holder.absoluteAdapterPosition
                if (selectedPosition != null && position == selectedPosition!!) {
                    return@setOnTouchListener true
                }
            }
            false
        }
        // Checking a box unchecks the previous one, whose own listener then clears its pressed
        // look. The callback fires only when the index actually changes, and it receives the
        // position captured at bind time.
        bind.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (selectedCheckBox != null) {
                    selectedCheckBox!!.isChecked = false
                }
                selectedCheckBox = buttonView
                if (selectedPosition != languages.indexOf(language)) {
                    onSelectedListener?.invoke(position)
                }
                holder.setSelectedState(true)
                selectedPosition = languages.indexOf(language)
            } else {
                holder.setSelectedState(false)
            }
        }
        // Returning false lets the touch carry on to the checkbox and other handlers after the row
        // is marked selected.
        bind.checkboxLayout.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP -> {
                    if (!bind.checkbox.isChecked) {
                        holder.setSelectedState(true)
                    }
                }
            }
            false
        }

        // This runs only for the first row bound after creation. If that row's language equals
        // currentLanguage it is checked, and in either case the flag stops later binds from
        // comparing again.
        if (!initialized) {
            if (language == currentLanguage) {
                holder.setSelectedState(true)
            }
            initialized = true
        }
    }

    /**
     * Setting isChecked fires the checkbox's change listener when the value changes, so
     * setSelectedState(true) goes through the same selection path as a tap.
     */
    inner class ViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setSelectedState(isSelected: Boolean) {
            binding.itemLayout.isPressed = isSelected
            binding.checkbox.isChecked = isSelected
        }
    }
}
