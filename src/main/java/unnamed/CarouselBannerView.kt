package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.rensania.aiportrait.adapter.main.TopBannerAdapter
import com.rensania.aiportrait.databinding.ViewMainBannerBinding
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem

/**
 * The home tab's top carousel of banners (view_main_banner), paged by [TopBannerAdapter]. Set the
 * properties, then [afterPropsSet] shows them.
 */
class CarouselBannerView(context: Context) : FrameLayout(context) {
    private val binding = ViewMainBannerBinding.inflate(LayoutInflater.from(context), this, true)

    /** Called with the banner the user tapped; null leaves taps doing nothing. */
    var clickBanner: ((MainBannerMaterialItem) -> Unit)? = null

    var bannerData: List<MainBannerMaterialItem>? = null

    fun afterPropsSet() {
        binding.banner.setAdapter(TopBannerAdapter(bannerData ?: emptyList()).apply {
            // Read at tap time, so a listener set after this call still applies.
            onItemClick = { clickBanner?.invoke(it) }
        })
        binding.banner.setIndicator(binding.indicator, false)
    }
}
