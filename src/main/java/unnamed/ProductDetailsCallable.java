/*
 * Runs a purchase query for one product type through the billing client and hands the billing
 * result and purchases to a listener. The Callable itself always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ProductDetailsCallable implements Callable {
    public final com.android.billingclient.api.do_ client;
    public final String productType;
    public final PurchaseListener2 listener;

    @Override
    public final Object call() throws Exception {
        QueryResult result = com.android.billingclient.api.do_.extends__2(client, productType, 9);
        // A null purchase list is replaced with Defaults.emptyList(), so the listener gets that
        // instead of null.
        if (result.getPurchases() != null) {
            listener.onPurchasesUpdated(result.getBillingResult(), result.getPurchases());
        } else {
            listener.onPurchasesUpdated(result.getBillingResult(), Defaults.emptyList());
        }
        return null;
    }

    public ProductDetailsCallable(com.android.billingclient.api.do_ client, String productType, PurchaseListener2 listener) {
        this.client = client;
        this.productType = productType;
        this.listener = listener;
    }
}
