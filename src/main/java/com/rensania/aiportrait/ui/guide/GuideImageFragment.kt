/*
 * Shows one guide page (a title, a description and an image) built from a Data object passed in
 * the fragment arguments. Its continue button sends the page index to a GuideViewModel scoped to
 * the host activity. The arguments are read lazily during onViewCreated, so they must be set
 * before the view is created.
 */
package com.rensania.aiportrait.ui.guide

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.base.BaseFragmentVBind
import com.rensania.aiportrait.databinding.FragmentGuideImageBinding
import com.bumptech.glide.Glide
import java.io.Serializable
import kotlinx.parcelize.Parcelize

class GuideImageFragment : BaseFragmentVBind<FragmentGuideImageBinding>() {

    /**
     * Scoped to the activity, so all guide pages share one callback holder; null while the
     * fragment is detached.
     */
    private val viewModel: GuideViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it).get(GuideViewModel::class.java)
        }
    }

    // Reads the page data from the fragment's arguments according to the declared extra type
    private val extData: Data? by lazy(LazyThreadSafetyMode.NONE) {
        // Copies the arguments into an Intent to use its typed getters; requireArguments throws if
        // no arguments were set.
        val intent = Intent().putExtras(requireArguments())
        val key = ".ExtData"
        val type = Data::class.java
        // Data is Parcelable, so in practice the Parcelable branch is taken, and a missing key
        // yields null.
        val value: Any? = when {
            Bundle::class.java.isAssignableFrom(type) -> intent.getBundleExtra(key)
            CharSequence::class.java.isAssignableFrom(type) -> intent.getCharSequenceExtra(key)
            Parcelable::class.java.isAssignableFrom(type) -> intent.getParcelableExtra<Parcelable>(key)
            Serializable::class.java.isAssignableFrom(type) -> intent.getSerializableExtra(key)
            BooleanArray::class.java.isAssignableFrom(type) -> intent.getBooleanArrayExtra(key)
            ByteArray::class.java.isAssignableFrom(type) -> intent.getByteArrayExtra(key)
            CharArray::class.java.isAssignableFrom(type) -> intent.getCharArrayExtra(key)
            DoubleArray::class.java.isAssignableFrom(type) -> intent.getDoubleArrayExtra(key)
            FloatArray::class.java.isAssignableFrom(type) -> intent.getFloatArrayExtra(key)
            IntArray::class.java.isAssignableFrom(type) -> intent.getIntArrayExtra(key)
            LongArray::class.java.isAssignableFrom(type) -> intent.getLongArrayExtra(key)
            ShortArray::class.java.isAssignableFrom(type) -> intent.getShortArrayExtra(key)
            else -> throw IllegalArgumentException("Illegal value type $type for key \"$key\"")
        }
        // A value of another class becomes null instead of throwing.
        value as? Data
    }

    /**
     * The fields are resource ids: string ids for the texts and an image id for Glide; a null
     * field leaves that view unchanged.
     */
    @Parcelize
    data class Data(
        val resId: Int? = null,
        val index: Int? = null,
        val textTitle: Int? = null,
        val textDescription: Int? = null
    ) : Parcelable


    companion object {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent()
    }

    private fun bindContent() {
        extData?.textTitle?.let { binding.title.setText(it) }
        extData?.textDescription?.let { binding.description.setText(it) }

        context?.let {
            Glide.with(it).apply {
                extData?.resId?.let { image ->
                    load(image).into(binding.guideImageView)
                    // The button gets a listener only when resId is present, so a page without an
                    // image does nothing on click.
                    binding.continueBtn.setOnClickListener {
                        // Nothing happens if the index or the activity's callback is unset.
                        extData?.index?.let { index ->
                            viewModel?.callback?.value?.invoke(index)
                        }
                    }
                }
            }
        }
    }

}
