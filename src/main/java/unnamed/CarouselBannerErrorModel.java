/*
 * Epoxy model that shows a full-width MainBannerEmptyView created in code and wires a retry
 * callback to its click action. Epoxy calls handlePreBind, then bind, then handlePostBind, and
 * calls unbind when the view is recycled; unbind clears the click action so a recycled view keeps
 * no stale callback. Listener fields enter equals and hashCode only by whether they are null, so
 * diffing sees a model change only when a listener appears or disappears. Mutations go through
 * onMutation so Epoxy's validation can detect changes made after the model was added.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CarouselBannerErrorModel extends EpoxyModel<MainBannerEmptyView>
   implements GeneratedModel<MainBannerEmptyView>, ChainedTextBuilder {
   public OnModelBoundListener<CarouselBannerErrorModel, MainBannerEmptyView> onModelBoundListener;
   public OnModelUnboundListener<CarouselBannerErrorModel, MainBannerEmptyView> onModelUnboundListener;
   public OnModelVisibilityStateChangedListener<CarouselBannerErrorModel, MainBannerEmptyView> onModelVisibilityStateChangedListener;
   public OnModelVisibilityChangedListener<CarouselBannerErrorModel, MainBannerEmptyView> onModelVisibilityChangedListener;
   /**
    * Callback handed to the view as its click action; a null value is passed to the view as it is.
    */
   public Function0<Unit> retryListener = null;

   @Override
   public void handlePostBind(MainBannerEmptyView view, int position) {
      if (this.onModelBoundListener != null) {
         this.onModelBoundListener.onModelBound(this, view, position);
      }

      // Runs after the bound listener, so a listener that mutates the model is caught by this
      // check.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder holder, MainBannerEmptyView object, int position) {
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public void bind(MainBannerEmptyView view, EpoxyModel<?> previousModel) {
      if (!(previousModel instanceof CarouselBannerErrorModel)) {
         this.bind(view);
      } else {
         CarouselBannerErrorModel that = (CarouselBannerErrorModel)previousModel;
         super.bind(view);
         // Rebinds the click action only when exactly one of the two models has a null listener;
         // swapping one non-null callback for another keeps the view's earlier one.
         if (this.retryListener == null != (that.retryListener == null)) {
            view.setOnClickAction(this.retryListener);
         }
      }
   }

   @Override
   public void bind(MainBannerEmptyView view) {
      super.bind(view);
      view.setOnClickAction(this.retryListener);
   }

   @Override
   public void unbind(MainBannerEmptyView view) {
      super.unbind(view);
      if (this.onModelUnboundListener != null) {
         this.onModelUnboundListener.onModelUnbound(this, view);
      }

      view.setOnClickAction((Function0)null);
   }

   @Override
   public CarouselBannerErrorModel setOnClickListener(Function0<Unit> listener) {
      // Must precede the assignment so Epoxy can reject changes to a model that is already added
      // to a controller.
      this.onMutation();
      this.retryListener = listener;
      return this;
   }

   @Override
   public CarouselBannerErrorModel setText(@Nullable CharSequence text) {
      // The text is not stored; it becomes the model's id, so models with equal text share an id.
      super.id(text);
      return this;
   }

   @Override
   public CarouselBannerErrorModel id(long id) {
      super.id(id);
      return this;
   }

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      // Lets Epoxy record the model's state so the pre-bind and post-bind checks can tell whether
      // it changed.
      this.addWithDebugValidation(controller);
   }

   @Override
   public String toString() {
      return "CarouselBannerErrorModelModel_{}" + super.toString();
   }

   @Override
   @LayoutRes
   public int getDefaultLayout() {
      // Views come from buildView instead, so there is no layout id to return.
      throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof CarouselBannerErrorModel)) {
         return false;
      } else if (!super.equals(o)) {
         return false;
      } else {
         CarouselBannerErrorModel that = (CarouselBannerErrorModel)o;
         if (this.onModelBoundListener == null != (that.onModelBoundListener == null)) {
            return false;
         } else if (this.onModelUnboundListener == null != (that.onModelUnboundListener == null)) {
            return false;
         } else if (this.onModelVisibilityStateChangedListener == null != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
         } else if (this.onModelVisibilityChangedListener == null != (that.onModelVisibilityChangedListener == null)) {
            return false;
         } else {
            return this.retryListener == null != (that.retryListener == null) ? false : true;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (this.onModelBoundListener != null ? 1 : 0);
      result = 31 * result + (this.onModelUnboundListener != null ? 1 : 0);
      result = 31 * result + (this.onModelVisibilityStateChangedListener != null ? 1 : 0);
      result = 31 * result + (this.onModelVisibilityChangedListener != null ? 1 : 0);
      result = 31 * result + (this.retryListener == null ? 0 : 1);
      return result;
   }

   @Override
   public MainBannerEmptyView buildView(ViewGroup parent) {
      MainBannerEmptyView v = new MainBannerEmptyView(parent.getContext());
      // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
      v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
      return v;
   }

   @Override
   public int getViewType() {
      return 0;
   }

   @Override
   public int getSpanSize(int totalSpanCount, int position, int itemCount) {
      // Returning the full span count makes the banner fill a whole row in a grid.
      return totalSpanCount;
   }
}
