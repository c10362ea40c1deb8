/*
 * Owns a BroadcastReceiverImpl together with the Context it registers against. Each constructor
 * builds the receiver with whichever listeners it is given. register() then subscribes that
 * receiver to both purchase-update and alternative-billing broadcasts, and the getters read
 * listeners back from the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

public final class BillingBroadcastManager {
   public final Context context;
   public final BroadcastReceiverImpl receiver;

   public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener, ExternalPurchaseListener externalListener, ReportingSink sink) {
      this.context = context;
      this.receiver = new BroadcastReceiverImpl(this, listener, externalListener, sink, null);
   }

   public BillingBroadcastManager(Context context, AlternativeBillingListener alternativeListener, ReportingSink sink) {
      this.context = context;
      // Only the manager and the sink reach the receiver here, and alternativeListener is dropped.
      this.receiver = new BroadcastReceiverImpl(this, null, sink, null);
   }

   @Nullable
   public final PurchasesUpdatedListener getPurchaseListener() {
      // The listener is read back from the receiver, so it is whatever the first constructor
      // passed in, or null.
      return BroadcastReceiverImpl.getPurchasesUpdatedListener(this.receiver);
   }

   // The alternative billing listener is not retained, so this always yields null.
   @Nullable
   public final AlternativeBillingListener getAlternativeBillingListener() {
      BroadcastReceiverImpl.getAlternativeBillingListener(this.receiver);
      return null;
   }

   public final void register() {
      // Both actions go into one filter, so this single receiver gets both kinds of broadcast.
      // Nothing arrives until register() has been called.
      IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
      this.receiver.register(this.context, filter);
   }

   /**
    * This static accessor exposes the receiver without adding an instance getter.
    */
   public static BroadcastReceiverImpl getReceiver(BillingBroadcastManager manager) {
      return manager.receiver;
   }
}
