/*
 * Callback that receives a BillingResult together with the list of Purchase objects it applies to.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
