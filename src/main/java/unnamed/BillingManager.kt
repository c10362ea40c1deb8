package unnamed

import com.rensania.pay.lifetime.LifeTimeImpl as LifeTimeService
import com.rensania.pay.model.OrderInfo
import com.rensania.pay.onetime.OneTimeImpl
import com.rensania.pay.subs.SubscribeImpl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands out the subscription, lifetime and one-time services, and passes the orders of every
 * completed subscription purchase to the callbacks registered with addCallback.
 */
object BillingManager {

    private val subscribeService: SubscribeService by lazy { SubscribeImpl() }

    private val lifeTimeService by lazy { LifeTimeService() }

    private val oneTimeService by lazy { OneTimeImpl() }

    private val callbacks = CopyOnWriteArrayList<(List<OrderInfo>, SubscriptionType) -> Unit>()

    /** Called by the services with the orders of a completed purchase. */
    val purchaseCallback: (List<OrderInfo>, SubscriptionType) -> Unit = { orders, type ->
        callbacks.forEach { it(orders, type) }
    }

    fun getService(): SubscribeService = subscribeService

    fun lifeTime(): LifeTimeService = lifeTimeService

    fun oneTime(): OneTimeImpl = oneTimeService

    fun addCallback(callback: (List<OrderInfo>, SubscriptionType) -> Unit) {
        callbacks.add(callback)
    }
}
