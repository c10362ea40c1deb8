/*
 * Binds banner pages from a fixed list of Item to image or video holders. Each adapter position is
 * folded into the list with position modulo the list size. That item's itemType becomes the view
 * type, and onBindViewHolder then loads the item's url, or its resource id when url is null or
 * empty.
 */
package com.rensania.aiportrait.common.view.viewPageBanner

import androidx.recyclerview.widget.RecyclerView

class BannerViewPageAdapter(
    val items2: List<Item>,
) : BaseBannerViewPageAdapter<BannerViewPageAdapter.Item>(items2) {

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 items position 7 maps to index 1. An empty list makes the modulo
        // throw ArithmeticException, so the list must not be empty.
        val index = position % getItems().size
        return this.getItems()[index].itemType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val index = position % getItems().size

        // Types 0 and 1, and any unknown type, are bound as images, and type 2 as video. The casts
        // rely on the holder created for each view type being of the matching class.
        when (holder.itemViewType) {
            0, 1 -> {
                (holder as BaseBannerViewPageAdapter.BannerImageViewHolder).apply {
                    when{
                        getItems()[index].url.isNullOrEmpty()-> bindImage(
                            this,
                            getItems()[index].resource,
                        )
                        else-> bindImageUrl(this, getItems()[index].url!!)
                    }
                }
            }

            2-> {
                (holder as BaseBannerViewPageAdapter.BannerVideoViewHolder).apply {
                    when{
                        getItems()[index].url.isNullOrEmpty()-> bindVideo(
                            this,
                            getItems()[index].resource,
                        )
                        else-> playVideoUrl(this, getItems()[index].url!!)
                    }
                }
            }

            else -> {
                (holder as BaseBannerViewPageAdapter.BannerImageViewHolder).apply {
                    when{
                        getItems()[index].url.isNullOrEmpty()-> bindImage(
                            this,
                            getItems()[index].resource,
                        )
                        else-> bindImageUrl(this, getItems()[index].url!!)
                    }
                }
            }
        }
    }

    override fun getItems(): List<Item> = items2

    /**
     * funName is stored but never read in this adapter. resource is used only when url is null or
     * empty.
     */
    data class Item(
        val url: String? = null, val resource: Int, val itemType: Int,val funName: String? = null
    )


}
