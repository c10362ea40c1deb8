/*
 * An Epoxy model that holds a list of banner items and a click callback, builds a full-width
 * CarouselBannerView in code, and pushes those two values onto it when bound. Each setter calls
 * onMutation before changing a field. handlePreBind and handlePostBind check that the model has
 * not changed since it was added, or during bind. equals and hashCode compare the banner list by
 * value but each listener only by whether it is set. The two-argument bind uses the same rule to
 * push only the values that differ from the previous model, and unbind clears the click callback
 * from the view.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.rensania.aiportrait.model.materialApiBean.MainBannerMaterialItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CarouselBannerModel extends EpoxyModel<CarouselBannerView>
        implements GeneratedModel<CarouselBannerView>, BannerModelHolder {
    /**
     * Compared by value in equals, hashCode and the diffing bind; a null list counts as equal only
     * to another null list and is passed to the view unchanged.
     */
    public List<MainBannerMaterialItem> bannerDataList = null;

    /**
     * Only whether this is null counts in equals, hashCode and the diffing bind, so replacing one
     * non-null listener with another does not re-push it onto a view bound from the previous
     * model.
     */
    public Function1<? super MainBannerMaterialItem, Unit> clickBannerListener = null;

    @Override
    public CarouselBannerModel setClickBannerListener(Function1<? super MainBannerMaterialItem, Unit> clickBannerListener) {
        // onMutation runs before each field change, as in setBannerData; keep it first in any
        // new setter.
        onMutation();
        this.clickBannerListener = clickBannerListener;
        return this;
    }

    @Override
    public CarouselBannerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * equals and hashCode look at these only as set or unset; onBindListener runs in
     * handlePostBind and onUnbindListener runs in unbind.
     */
    public OnModelBoundListener<CarouselBannerModel, CarouselBannerView> onBindListener;
    public OnModelUnboundListener<CarouselBannerModel, CarouselBannerView> onUnbindListener;
    public OnModelVisibilityStateChangedListener<CarouselBannerModel, CarouselBannerView> onVisibilityStateChangedListener;
    public OnModelVisibilityChangedListener<CarouselBannerModel, CarouselBannerView> onVisibilityChangedListener;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, CarouselBannerView object, int position) {
        // Fails with this message if the model's state differs from when it was added to the
        // controller; hashCode is built from the same fields as equals.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final CarouselBannerView object, int position) {
        if (onBindListener != null) {
            // The listener runs before the second check, so a listener that mutates the model
            // trips the check on the next line.
            onBindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, after bind has pushed both values and the bound listener has run.
        object.afterPropsSet();
    }

    @Override
    public void addTo(EpoxyController visibilityState) {
        super.addTo(visibilityState);
        addWithDebugValidation(visibilityState);
    }

    @Override
    public void unbind(final CarouselBannerView object) {
        super.unbind(object);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, object);
        }
        // Drops the click callback so the unbound view stops holding this model's listener; the
        // banner list is left on the view.
        object.setClickBanner(null);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CarouselBannerModel)) return false;
        if (!super.equals(o)) return false;
        CarouselBannerModel that = (CarouselBannerModel) o;
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        // Null-safe list check: lists match when both are null or when List.equals holds.
        if (bannerDataList != null ? !bannerDataList.equals(that.bannerDataList) : that.bannerDataList != null) {
            return false;
        }
        if ((clickBannerListener == null) != (that.clickBannerListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The view is built in buildView, so there is no layout id to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners add only 1 or 0, which keeps hashCode consistent with equals, since equals
        // compares them by presence alone.
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (bannerDataList != null ? bannerDataList.hashCode() : 0);
        result = 31 * result + (clickBannerListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CarouselBannerModelModel_{" +
                "bannerData_List=" + bannerDataList +
                "}" + super.toString();
    }

    @Override
    public CarouselBannerView buildView(ViewGroup parent) {
        // The view is made from the parent's context, as wide as the parent and as tall as its
        // content.
        CarouselBannerView view = new CarouselBannerView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public CarouselBannerModel setBannerData(List<MainBannerMaterialItem> bannerDataList) {
        onMutation();
        this.bannerDataList = bannerDataList;
        return this;
    }

    @Override
    public void bind(CarouselBannerView object) {
        super.bind(object);
        object.setClickBanner(clickBannerListener);
        object.setBannerData(bannerDataList);
    }

    @Override
    public void bind(CarouselBannerView object, EpoxyModel previousModel) {
        // A previous model of another type, or null, gets a full bind of both values.
        if (!(previousModel instanceof CarouselBannerModel)) {
            bind(object);
            return;
        }
        CarouselBannerModel that = (CarouselBannerModel) previousModel;
        // Only the values that changed are re-pushed. For example, a previous list [A, B] and a
        // new list [A, B] skip setBannerData, while a new list [A] calls it.
        super.bind(object);
        // Re-sets the callback only when one side is null and the other is not; two different
        // non-null listeners leave the old one on the view.
        if ((clickBannerListener == null) != (that.clickBannerListener == null)) {
            object.setClickBanner(clickBannerListener);
        }
        if (bannerDataList != null ? !bannerDataList.equals(that.bannerDataList) : that.bannerDataList != null) {
            object.setBannerData(bannerDataList);
        }
    }

    @Override
    public int getViewType() {
        // Every instance reports view type 0.
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the item fill a whole row in a grid.
        return totalSpanCount;
    }

    @Override
    public CarouselBannerModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }
}
