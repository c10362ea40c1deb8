/*
 * Epoxy model that builds a RefreshEmptyView in code and hands it a retry click function. When
 * added to a controller it is registered with debug validation, and the pre- and post-bind hooks
 * check that the model was not changed after that point. Equality and hashing look only at whether
 * each callback and the click listener is null, so the diffing bind with a previous model updates
 * the view only when the listener's presence changes.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CategoryDetailErrorModel extends EpoxyModel<RefreshEmptyView> implements GeneratedModel<RefreshEmptyView>, CategoryDetailErrorModelBuilder {
    public OnModelBoundListener<CategoryDetailErrorModel, RefreshEmptyView> bindCallback;
    public OnModelUnboundListener<CategoryDetailErrorModel, RefreshEmptyView> unbindCallback;
    public OnModelVisibilityStateChangedListener<CategoryDetailErrorModel, RefreshEmptyView> detachCallback;
    public OnModelVisibilityChangedListener<CategoryDetailErrorModel, RefreshEmptyView> visibilityCallback;

    /**
     * Passed to the view as its retry click by bind and cleared from the view by unbind; null
     * means no retry handler.
     */
    public Function0<Unit> clickListener = null;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Registers the model with validation so the later validateStateHasNotChangedSinceAdded
        // calls have a baseline to compare against.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder, final RefreshEmptyView refreshEmptyView, final int n) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", n);
    }

    @Override
    public void handlePostBind(final RefreshEmptyView refreshEmptyView, final int n) {
        // The bound callback runs before the post-bind check, so a callback that changes the model
        // is caught by that check.
        if (this.bindCallback != null) {
            this.bindCallback.onModelBound(this, refreshEmptyView, n);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", n);
    }

    @Override
    public CategoryDetailErrorModel setClickListener(Function0<Unit> constant) {
        // onMutation comes before the write so the base class can reject or record the change
        // before the field changes.
        this.onMutation();
        this.clickListener = constant;
        return this;
    }

    @Override
    public CategoryDetailErrorModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public RefreshEmptyView buildView(final ViewGroup viewGroup) {
        final RefreshEmptyView refreshEmptyView = new RefreshEmptyView(viewGroup.getContext());
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the view fills the parent's
        // width and sizes its height to its content.
        refreshEmptyView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return refreshEmptyView;
    }

    @Override
    public int getSpanSize(final int n, final int n2, final int n3) {
        // Returns the total span count, so in a grid this model takes a whole row.
        return n;
    }

    @Override
    public void bind(final RefreshEmptyView refreshEmptyView, final EpoxyModel case_) {
        // With a previous model of another type nothing can be diffed, so the full bind runs.
        if (!(case_ instanceof CategoryDetailErrorModel)) {
            this.bind(refreshEmptyView);
            return;
        }
        final CategoryDetailErrorModel categoryDetailErrorModel = (CategoryDetailErrorModel)case_;
        super.bind(refreshEmptyView);
        // Only null-ness is compared. If the previous model had no listener and this one has one,
        // it is set. Replacing one non-null listener with another does not reach the view.
        if ((this.clickListener == null) != (categoryDetailErrorModel.clickListener == null)) {
            refreshEmptyView.setOnRetryClick(this.clickListener);
        }
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The view comes from buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public String toString() {
        return "CategoryDetailErrorModelModel_{}" + super.toString();
    }

    @Override
    public void bind(final RefreshEmptyView refreshEmptyView) {
        super.bind(refreshEmptyView);
        // The full bind always sets the listener, even when it is null.
        refreshEmptyView.setOnRetryClick(this.clickListener);
    }

    @Override
    public void unbind(final RefreshEmptyView refreshEmptyView) {
        super.unbind(refreshEmptyView);
        if (this.unbindCallback != null) {
            this.unbindCallback.onModelUnbound(this, refreshEmptyView);
        }
        // Clears the retry click after the unbind callback so a recycled view does not keep this
        // model's function.
        refreshEmptyView.setOnRetryClick(null);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Folds the super hash and five 0/1 presence flags with factor 31, wrapping on overflow.
        // With only clickListener set, the result is h·31⁵ + 1.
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
        return ((((hashCode * 31 + n) * 31 + n2) * 31 + n3) * 31 + n4) * 31 + ((this.clickListener == null) ? 0 : 1);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the same presence flags as hashCode, so equal models always hash alike.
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
        if ((this.clickListener == null) != (categoryDetailErrorModel.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public CategoryDetailErrorModel id(long id) {
        super.id(id);
        return this;
    }
}
