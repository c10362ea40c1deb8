package unnamed

import android.view.View
import com.airbnb.epoxy.EpoxyModel
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ViewHomeCategoryTitleBinding

/**
 * Epoxy model of a home category's header row (view_home_category_title): the category's title;
 * a tap on the row runs the click listener.
 */
class CategoryTitleModel : EpoxyModel<View>(), ChainedTextBuilder {
    private var text: CharSequence? = null
    private var clickListener: (() -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.view_home_category_title

    override fun setText(text: CharSequence?): CategoryTitleModel {
        onMutation()
        this.text = text
        return this
    }

    override fun setOnClickListener(onClick: () -> Unit): CategoryTitleModel {
        onMutation()
        clickListener = onClick
        return this
    }

    override fun bind(view: View) {
        super.bind(view)
        val binding = ViewHomeCategoryTitleBinding.bind(view)
        binding.title.text = text
        binding.root.onClick { clickListener?.invoke() }
    }

    /** Takes the whole row of the home grid. */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int = totalSpanCount

    // The listener counts only by presence, so a new lambda alone does not rebind.
    override fun equals(other: Any?): Boolean =
        other is CategoryTitleModel && super.equals(other) && text?.toString() == other.text?.toString() &&
            (clickListener == null) == (other.clickListener == null)

    override fun hashCode(): Int =
        (super.hashCode() * 31 + (text?.toString()?.hashCode() ?: 0)) * 31 + if (clickListener == null) 0 else 1
}
