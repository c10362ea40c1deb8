/*
 * Shows history records as a grid of fixed-size cards and loads each card's image with Glide into
 * a bitmap target. The card size is computed once when the adapter is attached, then applied on
 * every bind, so the adapter must be attached before any bind. A record's state sets the loading
 * overlay, the unread dot and whether the card can be tapped; states 0 and 1 are treated alike
 * throughout.
 */
package com.rensania.aiportrait.adapter.mine

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rensania.aiportrait.AIPortraitAPP
import com.rensania.aiportrait.R
import com.rensania.aiportrait.databinding.ItemWorkBinding
import com.rensania.aiportrait.room.HistoryData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date
import unnamed.AppUtils
import com.bumptech.glide.request.target.CustomTarget as BitmapTarget
import unnamed.CenterCropTransform
import android.text.format.DateFormat as DateUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.transition.Transition

class WorkAdapter(data: MutableList<HistoryData>) :
    BaseQuickAdapter<HistoryData, BaseViewHolder>(R.layout.item_work, data) {
    private var moreClickListener: ((HistoryData, View) -> Unit)? = null
    private var itemClickListener: ((HistoryData) -> Unit)? = null
    /**
     * Pixel sizes set by onAttachedToRecyclerView; convert unwraps them with !!, so binding before
     * attachment throws.
     */
    private var photoWidth: Int? = null
    private var photoHeight: Int? = null

    override fun convert(holder: BaseViewHolder, item: HistoryData) {
        val item_workBind = ItemWorkBinding.bind(holder.itemView)
        val photoParams = item_workBind.photo.layoutParams
        photoParams.width = photoWidth!!
        photoParams.height = photoHeight!!
        item_workBind.photo.layoutParams = photoParams
        val loadingParams = item_workBind.loading.layoutParams
        loadingParams.width = photoWidth!!
        loadingParams.height = photoHeight!!
        item_workBind.loading.layoutParams = loadingParams
        // Clears the image from the record this recycled view last showed; the tag then holds the
        // source (imageUrl, or oldImage when it is null) that the target compares against.
        item_workBind.photo.setImageDrawable(null)
        item_workBind.photo.setTag(if (item.imageUrl == null) item.oldImage else item.imageUrl)
        Log.e("TAG", "convert: " + item.imageUrl)
        // Stays hidden until a bitmap arrives, so the overlay never sits over the previous
        // record's image.
        item_workBind.loading.visibility = View.GONE
        // The override and transform make Glide deliver a bitmap cropped to the card's pixel size.
        Glide.with(AIPortraitAPP.instance!!)
            .asBitmap()
            .override(photoWidth!!, photoHeight!!)
            .load(if (item.imageUrl == null) item.oldImage else item.imageUrl)
            .transform(CenterCropTransform())
            .into(object : BitmapTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The view may have been recycled for another item while loading
                    if (item_workBind.photo.getTag() == if (item.imageUrl == null) item.oldImage else item.imageUrl) {
                        item_workBind.photo.setImageBitmap(resource)
                        // States 0 and 1 show the spinning overlay on top of the image; any other
                        // state hides it.
                        if (item.state == 0 || item.state == 1) {
                            item_workBind.loading.visibility = View.VISIBLE
                            item_workBind.circularProgressBar.indeterminateMode = true
                        } else {
                            item_workBind.loading.visibility = View.GONE
                        }
                    }

                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        // The dot shows only when redPoint is 0 and the state is neither 0 nor 1.
        if (item.redPoint == 0 && item.state != 0 && item.state != 1) {
            item_workBind.redPoint.visibility = View.VISIBLE
        } else {
            item_workBind.redPoint.visibility = View.GONE
        }
        item_workBind.more.setOnClickListener {
            moreClickListener?.invoke(item, item_workBind.more)
        }
        // updatedAt is read as epoch milliseconds; the pattern pads the month to two digits but
        // not the day.
        item_workBind.time.setText(DateUtils.format("MM/d/yyyy", Date(item.updatedAt)))
        // Only records outside states 0 and 1 respond to taps; the null listener removes one left
        // by an earlier binding of this recycled view.
        if (item.state != 0 && item.state != 1){
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(item)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Two columns separated by 12dp gaps
        photoWidth = ((ScreenUtils.getScreenWidth() - AppUtils.dp2px(12) * 3).toFloat() / 2).toInt()
        // With a 1080 px screen and dp2px(12) returning 36, width is (1080 - 108) / 2 = 486 and
        // height is 486 * 1.2022471 truncated to 584.
        photoHeight = (photoWidth!! * 1.2022471f).toInt()
    }

    fun setOnMoreClickListener(block: (HistoryData, View) -> Unit) {
        moreClickListener = block
    }

    fun setOnItemClickListener(block: (HistoryData) -> Unit) {
        itemClickListener = block
    }
}
