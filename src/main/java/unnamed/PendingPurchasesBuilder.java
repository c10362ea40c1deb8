/*
 * Builds PendingPurchasesParams. build succeeds only after enablePendingPurchases has been called
 * and otherwise throws IllegalArgumentException. The constructor's params argument is not stored.
 */
package unnamed;

public final class PendingPurchasesBuilder
{
  public boolean pendingPurchasesEnabled;
  
  public PendingPurchasesBuilder(PurchaseParams params) {}
  
  public final PendingPurchasesBuilder enablePendingPurchases()
  {
    pendingPurchasesEnabled = true;
    return this;
  }
  
  public final PendingPurchasesParams build()
  {
    if (pendingPurchasesEnabled) {
      return new PendingPurchasesParams(true, false, null);
    }
    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
  }
}
