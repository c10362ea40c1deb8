/*
 * Picks a billing implementation on each call, based on BillingClientManager.isSubscription().
 * getStore chooses between LifeTimeImpl and LifetimeSkuBilling, and getCache chooses between
 * SubscribeImpl and SubscribeSkuImpl. Each implementation is created only on first access and then
 * reused.
 */
package unnamed

import android.content.Context

/**
 * 懒加载Store集合
 */
internal object StoreHolder {

    // 主要存储
    private var primaryStore: BillingService? = null
        get() {
            if (field == null) {
                field = LifeTimeImpl()
            }
            return field
        }

    // 备用存储
    private var fallbackStore: BillingService? = null
        get() {
            if (field == null) {
                field = LifetimeSkuBilling()
            }
            return field
        }

    // 选择主要存储或备用存储
    fun getStore(): BillingService {
        return if (BillingClientManager.isSubscription()) {
            // The !! cannot fail here, because the getter has just filled the field if it was
            // null.
            primaryStore!!
        } else {
            fallbackStore!!
        }
    }
    suspend fun loadInteger(context: Context): Int {
        return BillingClientManager.queryCount(context)
    }


    // 主要存储
    private var primaryCache: BillingService? = null
        get() {
            if (field == null) {
                field = SubscribeImpl()
            }
            return field
        }

    // 备用存储
    private var fallbackCache: BillingService? = null
        get() {
            if (field == null) {
                field = SubscribeSkuImpl()
            }
            return field
        }

    fun getCache(): BillingService {
        return if (BillingClientManager.isSubscription()) {
            primaryCache!!
        } else {
            fallbackCache!!
        }
    }
}
