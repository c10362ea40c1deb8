package unnamed;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.case_;
import com.airbnb.epoxy.try_;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Epoxy model that creates its RefreshEmptyView in code and wires clickListener to the view's
 * retry click.
 */
public class CategoryDetailErrorModel extends case_<RefreshEmptyView> implements EpoxyModelCallbacks<RefreshEmptyView>, CategoryDetailErrorModelBuilder {
    public ModelBindListener<CategoryDetailErrorModel, RefreshEmptyView> bindCallback;
    public ModelUnbindListener<CategoryDetailErrorModel, RefreshEmptyView> unbindCallback;
    public ModelDetachListener<CategoryDetailErrorModel, RefreshEmptyView> detachCallback;
    public ModelVisibilityListener<CategoryDetailErrorModel, RefreshEmptyView> visibilityCallback;

    /**
     * Passed as is to setOnRetryClick; null leaves the view with no retry handler.
     */
    public Function0<Unit> clickListener = null;

    @Override
    public void public__2(try_ epoxyController) {
        super.public__2(epoxyController);
        return__2(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, final RefreshEmptyView refreshEmptyView, final int n) {
        Oo0("The model was changed between being added to the controller and being bound.", n);
    }

    @Override
    public void handlePostBind(final RefreshEmptyView refreshEmptyView, final int n) {
        if (this.bindCallback != null) {
            this.bindCallback.bind(this, refreshEmptyView, n);
        }
        Oo0("The model was changed during the bind call.", n);
    }

    @Override
    public CategoryDetailErrorModel setClickListener(Function0<Unit> constant) {
        this.instanceof__2();
        this.clickListener = constant;
        return this;
    }

    @Override
    public CategoryDetailErrorModel id(@Nullable CharSequence charSequence) {
        super.interface__2(charSequence);
        return this;
    }

    @Override
    public RefreshEmptyView default__2(final ViewGroup viewGroup) {
        final RefreshEmptyView refreshEmptyView = new RefreshEmptyView(viewGroup.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitting the content.
        refreshEmptyView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return refreshEmptyView;
    }

    @Override
    public int private__2(final int n, final int n2, final int n3) {
        return n;
    }

    @Override
    public void switch__2(final RefreshEmptyView refreshEmptyView, final case_ case_) {
        // With no comparable previous model, do a full bind, listener included.
        if (!(case_ instanceof CategoryDetailErrorModel)) {
            this.static__2(refreshEmptyView);
            return;
        }
        final CategoryDetailErrorModel categoryDetailErrorModel = (CategoryDetailErrorModel)case_;
        // Calls super directly so the listener is not set unconditionally here.
        super.static__2(refreshEmptyView);
        // The listener is compared by nullness only, as in equals, so swapping one non-null
        // listener for another leaves the view's current listener in place.
        if ((this.clickListener == null) != (categoryDetailErrorModel.clickListener == null)) {
            refreshEmptyView.setOnRetryClick(this.clickListener);
        }
    }

    @Override
    @LayoutRes
    public int extends__2() {
        // The view comes from default__2, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public String toString() {
        return "CategoryDetailErrorModelModel_{}" + super.toString();
    }

    @Override
    public void static__2(final RefreshEmptyView refreshEmptyView) {
        super.static__2(refreshEmptyView);
        refreshEmptyView.setOnRetryClick(this.clickListener);
    }

    @Override
    public void 〇oO(final RefreshEmptyView refreshEmptyView) {
        super.〇oO(refreshEmptyView);
        if (this.unbindCallback != null) {
            this.unbindCallback.unbind(this, refreshEmptyView);
        }
        // Cleared on unbind so a recycled view does not keep this model's lambda.
        refreshEmptyView.setOnRetryClick(null);
    }

    @Override
    public int abstract__2() {
        return 0;
    }

    @Override
    public int hashCode() {
        final int hashCode = super.hashCode();
        int n;
        if (this.bindCallback != null) {
            n = 1;
        }
        else {
            n = 0;
        }
        int n2;
        if (this.unbindCallback != null) {
            n2 = 1;
        }
        else {
            n2 = 0;
        }
        int n3;
        if (this.detachCallback != null) {
            n3 = 1;
        }
        else {
            n3 = 0;
        }
        int n4;
        if (this.visibilityCallback != null) {
            n4 = 1;
        }
        else {
            n4 = 0;
        }
        // Each callback adds only 0 or 1, matching equals. With every callback null and
        // clickListener set, the result is hashCode * 31^5 + 1, that is hashCode * 28629151 + 1.
        return ((((hashCode * 31 + n) * 31 + n2) * 31 + n3) * 31 + n4) * 31 + ((this.clickListener == null) ? 0 : 1);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CategoryDetailErrorModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final CategoryDetailErrorModel categoryDetailErrorModel = (CategoryDetailErrorModel)o;
        if ((this.bindCallback == null) != (categoryDetailErrorModel.bindCallback == null)) {
            return false;
        }
        if ((this.unbindCallback == null) != (categoryDetailErrorModel.unbindCallback == null)) {
            return false;
        }
        if ((this.detachCallback == null) != (categoryDetailErrorModel.detachCallback == null)) {
            return false;
        }
        if ((this.visibilityCallback == null) != (categoryDetailErrorModel.visibilityCallback == null)) {
            return false;
        }
        // Two models with different non-null listener instances still compare equal.
        if ((this.clickListener == null) != (categoryDetailErrorModel.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public CategoryDetailErrorModel volatile__2(long id) {
        super.volatile__2(id);
        return this;
    }
}
