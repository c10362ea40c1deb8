/*
 * Epoxy model that binds a programmatically built MediaItemView to a media URL, an aspect value, a
 * VIP-icon switch and a click callback. Setters call onMutation before writing, so Epoxy can
 * detect changes after the model joins a controller. addTo rejects a model whose mediaUrl was
 * never set. After a diff, the two-argument bind pushes only the properties that differ from the
 * previous model. Listeners and the click callback take part in equals and hashCode only through
 * whether they are null.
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

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class HomeTempItemModel extends EpoxyModel<MediaItemView> implements GeneratedModel<MediaItemView> {
    // Bit 2 records that mediaUrl has been assigned
    public final BitSet setFlags = new BitSet(4);
    /**
     * Invoked in handlePostBind; in equals and hashCode only its presence counts.
     */
    public OnModelBoundListener<HomeTempItemModel, MediaItemView> bindListener;
    /**
     * Invoked from unbind before the view's click callback is cleared.
     */
    public OnModelUnboundListener<HomeTempItemModel, MediaItemView> unbindListener;
    /**
     * Only compared for null-ness in equals and hashCode here.
     */
    public OnModelVisibilityChangedListener<HomeTempItemModel, MediaItemView> visibilityListener;
    public OnModelVisibilityStateChangedListener<HomeTempItemModel, MediaItemView> detachListener;
    /**
     * Pushed to the view on bind and cleared on unbind; because equality checks only null-ness,
     * replacing one non-null callback with another is not seen as a change.
     */
    public Function0<Unit> clickListener;
    public boolean showVipIcon;
    @NotNull
    public String mediaUrl;
    /**
     * Starts at 0 and is passed unchanged to MediaItemView.setAspect.
     */
    public float aspect;

    @Override
    public void handlePreBind(EpoxyViewHolder holder, MediaItemView view, int i) {
        // Fails if any setter ran between the model being added and this bind, because Epoxy
        // compares against the state recorded when the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(MediaItemView view, int i) {
        OnModelBoundListener<HomeTempItemModel, MediaItemView> modelBindListener = this.bindListener;
        if (modelBindListener != null) {
            // The bind listener runs before the validation below, so any change it makes to this
            // model is reported.
            modelBindListener.onModelBound(this, view, i);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
        // View setup runs last, after every property has been applied by bind.
        view.postBindSetup();
    }

    @Override
    public void unbind(MediaItemView view) {
        super.unbind(view);
        OnModelUnboundListener<HomeTempItemModel, MediaItemView> modelBinder = this.unbindListener;
        if (modelBinder != null) {
            modelBinder.onModelUnbound(this, view);
        }
        // Clearing the callback stops a recycled view from still invoking this model's click
        // handler.
        view.setClick(null);
    }

    public HomeTempItemModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    public HomeTempItemModel clickListener(Function0<Unit> click) {
        onMutation();
        this.clickListener = click;
        return this;
    }

    public HomeTempItemModel aspect(float f) {
        onMutation();
        this.aspect = f;
        return this;
    }

    public HomeTempItemModel showVipIcon(boolean z) {
        onMutation();
        this.showVipIcon = z;
        return this;
    }

    public HomeTempItemModel mediaUrl(@NotNull String str) {
        // A null argument throws instead of being stored, and leaves bit 2 unset, so addTo will
        // also reject the model.
        if (str != null) {
            setFlags.set(2);
            onMutation();
            this.mediaUrl = str;
            return this;
        }
        throw new IllegalArgumentException("mediaUrl cannot be null");
    }

    public HomeTempItemModel() {
        super();
        this.showVipIcon = false;
        this.aspect = 0.0f;
        clickListener = null;
    }

    @Override
    public HomeTempItemModel id(long j) {
        super.id(j);
        return this;
    }

    @Override
    public MediaItemView buildView(ViewGroup viewGroup) {
        MediaItemView view = new MediaItemView(viewGroup.getContext());
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the item fills its row and
        // sizes its own height.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return view;
    }

    @Override
    public int getViewType() {
        // A fixed view type is needed because getDefaultLayout throws; every instance of this
        // model shares type 0 for recycling.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeTempItemModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HomeTempItemModel homeTempItemModel = (HomeTempItemModel) obj;
        // Listener fields are compared only by whether each is set, never by identity.
        if ((this.bindListener == null) != (homeTempItemModel.bindListener == null)) {
            return false;
        }
        if ((this.unbindListener == null) != (homeTempItemModel.unbindListener == null)) {
            return false;
        }
        if ((this.visibilityListener == null) != (homeTempItemModel.visibilityListener == null)) {
            return false;
        }
        if ((this.detachListener == null) != (homeTempItemModel.detachListener == null)) {
            return false;
        }
        if (this.showVipIcon != homeTempItemModel.showVipIcon) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN but 0.0f and -0.0f as different, unlike the ==
        // operator.
        if (Float.compare(homeTempItemModel.aspect, this.aspect) != 0) {
            return false;
        }
        String str = this.mediaUrl;
        if (str == null ? homeTempItemModel.mediaUrl != null : !str.equals(homeTempItemModel.mediaUrl)) {
            return false;
        }
        if ((this.clickListener == null) != (homeTempItemModel.clickListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the factor 31; aspect adds 0 when it compares == to 0.0f
        // (including -0.0f), otherwise its raw int bits.
        int hashCode = ((((((((((((super.hashCode() * 31) + (this.bindListener != null ? 1 : 0)) * 31) + (this.unbindListener != null ? 1 : 0)) * 31) + (this.visibilityListener != null ? 1 : 0)) * 31) + (this.detachListener != null ? 1 : 0)) * 31) + (this.showVipIcon ? 1 : 0)) * 31) + (this.aspect != 0.0f ? Float.floatToIntBits(this.aspect) : 0)) * 31;
        String str = this.mediaUrl;
        // mediaUrl and clickListener presence are folded in last, matching the fields checked in
        // equals.
        return ((hashCode + (str != null ? str.hashCode() : 0)) * 31) + (this.clickListener == null ? 0 : 1);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HomeTempItemModelModel_{");
        stringBuilder.append("showVipIcon_Boolean=");
        stringBuilder.append(this.showVipIcon);
        stringBuilder.append(", aspect_Float=");
        stringBuilder.append(this.aspect);
        stringBuilder.append(", mediaUrl_String=");
        stringBuilder.append(this.mediaUrl);
        stringBuilder.append("}");
        stringBuilder.append(super.toString());
        return stringBuilder.toString();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This model has no layout resource; its view comes from buildView instead.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void bind(MediaItemView view) {
        super.bind(view);
        view.setShowVipIcon(this.showVipIcon);
        view.setAspect(this.aspect);
        view.setClick(this.clickListener);
        // The URL is applied after the other properties have been set.
        view.setMediaUrl(this.mediaUrl);
    }

    @Override
    public void bind(MediaItemView view, EpoxyModel epoxyModel) {
        // A previous model of another class gives nothing to diff against, so a full bind is done.
        if (!(epoxyModel instanceof HomeTempItemModel)) {
            bind(view);
            return;
        }
        HomeTempItemModel that = (HomeTempItemModel) epoxyModel;
        super.bind(view);
        if (this.showVipIcon != that.showVipIcon) {
            view.setShowVipIcon(this.showVipIcon);
        }
        if (Float.compare(that.aspect, this.aspect) != 0) {
            view.setAspect(this.aspect);
        }
        // The view's callback is replaced only when the old and new presence differ, so a new
        // non-null callback replacing an old non-null one is not sent to the view.
        if ((this.clickListener == null) != (that.clickListener == null)) {
            view.setClick(this.clickListener);
        }
        String str = this.mediaUrl;
        String str2 = that.mediaUrl;
        // Null-safe comparison: the URL is re-sent when exactly one side is null or both are set
        // and differ.
        if (str != null) {
            if (!str.equals(str2)) {
                view.setMediaUrl(this.mediaUrl);
            }
        } else if (str2 != null) {
            view.setMediaUrl(this.mediaUrl);
        }
    }

    @Override
    public int getSpanSize(int i, int i2, int i3) {
        // Epoxy passes the total span count first, so returning it makes this item span the full
        // row of a grid.
        return i;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
        // Bit 2 is set only by mediaUrl(String), so a model built without it fails here once it
        // has been added.
        if (!this.setFlags.get(2)) {
            throw new IllegalStateException("A value is required for setMediaUrl");
        }
    }
}
