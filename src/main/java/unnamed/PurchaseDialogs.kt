package unnamed

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.rensania.aiportrait.R
import com.rensania.pay.model.OrderInfo

/**
 * The dialog that confirms a credits purchase: the product bought and the price paid.
 */
object PurchaseDialogs {
    /**
     * orders are the purchase's orders (not shown); message, when not empty, is shown above the
     * price, and the product id stands in when neither is known. Shown only over a running
     * activity.
     */
    fun showDialog(
        context: Context,
        orders: List<OrderInfo>,
        productId: String,
        message: String,
        price: String,
        currency: String,
    ) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val text = listOf(message, "$price $currency".trim()).filter { it.isNotEmpty() }.joinToString("\n")
        AlertDialog.Builder(activity)
            .setTitle(R.string.payment_successfully)
            .setMessage(text.ifEmpty { productId })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
