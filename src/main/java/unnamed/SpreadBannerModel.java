/*
 * Epoxy model that builds a full-width SpreadBannerView in code and copies its type, aspect, url,
 * description and click callback onto the view when bound. Setters call onMutation before changing
 * state, and both bind hooks check that the state did not change after the model was added or
 * during binding. When given a previous model of this class, bind updates only the properties that
 * differ. equals and hashCode use the same properties, but count listeners and the click callback
 * only by whether they are set.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.StringAttributeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SpreadBannerModel
    extends EpoxyModel<SpreadBannerView>
    implements GeneratedModel<SpreadBannerView>, BannerModelMarker {
    /**
     * Optional Epoxy callbacks; equals and hashCode look only at whether each is null, and of
     * these four only the bound and unbound ones are called in this class.
     */
    public OnModelBoundListener<SpreadBannerModel, SpreadBannerView> onModelBoundListener_epoxyGeneratedModel;
    public OnModelUnboundListener<SpreadBannerModel, SpreadBannerView> onModelUnboundListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<SpreadBannerModel, SpreadBannerView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<SpreadBannerModel, SpreadBannerView> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Defaults for an unset model: null type, zero aspect, url and description data holding null,
     * and no click callback.
     */
    public Integer type_Integer = null;
    public float aspect_Float = 0.0F;
    public StringAttributeData url_StringAttributeData = new StringAttributeData(null);
    public StringAttributeData description_StringAttributeData = new StringAttributeData(null);
    public Function0<Unit> clickListener_Function0 = null;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Lets Epoxy remember the model's state when it is added, which the validation calls in
        // the bind hooks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public SpreadBannerView buildView(ViewGroup parent) {
        SpreadBannerView view = new SpreadBannerView(parent.getContext());
        // The view fills the parent's width and sizes its height to its content; together with
        // getSpanSize it takes a whole row.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The view is created in buildView, so there is no layout resource to return.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always takes every span, e.g. 3 of 3 in a three-column grid, so the banner fills the
        // row.
        return totalSpanCount;
    }

    @Override
    public SpreadBannerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SpreadBannerModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SpreadBannerModel type(Integer type) {
        // onMutation lets Epoxy flag changes made after the model was added to a controller.
        onMutation();
        this.type_Integer = type;
        return this;
    }

    @Override
    public SpreadBannerModel aspect(float aspect) {
        onMutation();
        this.aspect_Float = aspect;
        return this;
    }

    @Override
    public SpreadBannerModel url(@Nullable CharSequence url) {
        onMutation();
        // The CharSequence is kept in StringAttributeData and turned into a String with the view's
        // context at bind time.
        this.url_StringAttributeData.setValue(url);
        return this;
    }

    @Override
    public SpreadBannerModel description(@Nullable CharSequence description) {
        onMutation();
        this.description_StringAttributeData.setValue(description);
        return this;
    }

    @Override
    public SpreadBannerModel clickListener(Function0<Unit> clickListener) {
        onMutation();
        this.clickListener_Function0 = clickListener;
        return this;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final SpreadBannerView dataBindingHolder,
            final int position) {
        // Compares against the state recorded in addTo; the message names the case where the model
        // changed after being added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final SpreadBannerView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // Called last, after the bound listener and the validation, once bind has applied all
        // properties.
        object.clearPending();
    }

    @Override
    public void unbind(SpreadBannerView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        // The click callback is dropped and the view reset, so a recycled view carries nothing
        // over from this model.
        object.setClick(null);
        object.reset();
    }

    @Override
    public void bind(SpreadBannerView object) {
        super.bind(object);
        object.setAspect(aspect_Float);
        object.setClick(clickListener_Function0);
        object.setDescription(description_StringAttributeData.toString((object.getContext())));
        object.setType(type_Integer);
        object.setUrl(url_StringAttributeData.toString((object.getContext())));
    }

    @Override
    public void bind(SpreadBannerView object, EpoxyModel previousModel) {
        // With no previous model of this class there is nothing to compare, so every property is
        // set.
        if (!(previousModel instanceof SpreadBannerModel)) {
            bind(object);
            return;
        }
        SpreadBannerModel that = (SpreadBannerModel) previousModel;
        super.bind(object);
        if (Float.compare(that.aspect_Float, aspect_Float) != 0) {
            object.setAspect(aspect_Float);
        }
        // setClick runs only when the callback goes from set to unset or back; swapping one
        // non-null callback for another does not call it.
        if ((clickListener_Function0 == null) != (that.clickListener_Function0 == null)) {
            object.setClick(clickListener_Function0);
        }
        // When the data objects are equal, e.g. both hold the same description, setDescription is
        // skipped.
        if (description_StringAttributeData != null ? !description_StringAttributeData.equals(that.description_StringAttributeData) : that.description_StringAttributeData != null) {
            object.setDescription(description_StringAttributeData.toString((object.getContext())));
        }
        if (type_Integer != null ? !type_Integer.equals(that.type_Integer) : that.type_Integer != null) {
            object.setType(type_Integer);
        }
        if (url_StringAttributeData != null ? !url_StringAttributeData.equals(that.url_StringAttributeData) : that.url_StringAttributeData != null) {
            object.setUrl(url_StringAttributeData.toString((object.getContext())));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpreadBannerModel)) {
            return false;
        }
        // super.equals compares the Epoxy base state, such as the id, before the fields here.
        if (!super.equals(o)) {
            return false;
        }
        SpreadBannerModel that = (SpreadBannerModel) o;
        // Listeners and the click callback count only by presence, so two models with different
        // lambdas but the same data are equal and Epoxy's diffing treats them as unchanged.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (type_Integer != null ? !type_Integer.equals(that.type_Integer) : that.type_Integer != null) {
            return false;
        }
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself, unlike ==.
        if (Float.compare(that.aspect_Float, aspect_Float) != 0) {
            return false;
        }
        if (url_StringAttributeData != null ? !url_StringAttributeData.equals(that.url_StringAttributeData) : that.url_StringAttributeData != null) {
            return false;
        }
        if (description_StringAttributeData != null ? !description_StringAttributeData.equals(that.description_StringAttributeData) : that.description_StringAttributeData != null) {
            return false;
        }
        if ((clickListener_Function0 == null) != (that.clickListener_Function0 == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds one field's part; a set listener adds 1 and an unset
        // one adds 0, matching the presence checks in equals.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (type_Integer != null ? type_Integer.hashCode() : 0);
        // Both +0.0f and -0.0f count as zero here and add 0; any other value adds its bit pattern,
        // e.g. 1.5f adds 0x3FC00000 (1069547520).
        result = 31 * result + (aspect_Float != +0.0f ? Float.floatToIntBits(aspect_Float) : 0);
        result = 31 * result + (url_StringAttributeData != null ? url_StringAttributeData.hashCode() : 0);
        result = 31 * result + (description_StringAttributeData != null ? description_StringAttributeData.hashCode() : 0);
        result = 31 * result + (clickListener_Function0 != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists the four data fields and then the base model's text; listeners and the click
        // callback are left out.
        return "SpreadBannerModelModel_{" +
                "type_Integer=" + type_Integer +
                ", aspect_Float=" + aspect_Float +
                ", url_StringAttributeData=" + url_StringAttributeData +
                ", description_StringAttributeData=" + description_StringAttributeData +
                "}" + super.toString();
    }

}
