package unnamed;

import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The setters of {@link CarouselBannerModel}; each returns the builder so calls chain.
 */
public interface BannerModelHolder {
    BannerModelHolder setClickBannerListener(Function1<? super MainBannerMaterialItem, Unit> clickBannerListener);

    BannerModelHolder setBannerData(List<MainBannerMaterialItem> bannerDataList);
}
