/*
 * As a Callable, runs a purchases query for one product type on the billing client and hands the
 * purchases and billing result to the listener; it always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class BillingQueryTask implements Callable {
  @Override
  public final Object call() throws Exception {
    PurchasesResult result = com.android.billingclient.api.do_.O8〇oO8〇88(this.billingClient, this.productType);
    this.listener.onPurchasesUpdated(result.getPurchases(), result.getBillingResult());
    return null;
  }

  public BillingQueryTask(com.android.billingclient.api.do_ billingClient, String productType, PurchaseListener listener) {
    this.billingClient = billingClient;
    this.productType = productType;
    this.listener = listener;
  }

  public final com.android.billingclient.api.do_ billingClient;
  public final String productType;
  public final PurchaseListener listener;
}
