package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

public final class PurchasesResult {

    /**
     * May be null; callers must check before use. Both fields are stored exactly as passed.
     */
    public final List purchases;
    public final com.android.billingclient.api.BillingResult billingResult;


    /**
     * Constructs the PurchasesResult
     *
     * @param billingResult The billing result from querying the purchases.
     * @param purchases     A list of purchases, or null.
     */
    public PurchasesResult(com.android.billingclient.api.BillingResult billingResult, @Nullable List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }


    /**
     * Gets the billing result from the purchases request.
     *
     */
    public final com.android.billingclient.api.BillingResult getBillingResult() {
        return this.billingResult;
    }

    /**
     * Gets the list of purchases, which may be {@code null}.
     */
    public final List getPurchases() {
        return this.purchases;
    }

}
