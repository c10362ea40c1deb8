/*
 * Builds the credits page. The page takes PointsBuyViewModel from the hosting FragmentActivity,
 * loads the account's points, then asks the matching billing manager for each pack's price one
 * pack at a time. It shows the coin total and one buy button per pack whose price came back.
 * hostActivity finds the activity through the context wrapper chain, and observedValue turns the
 * view model's LiveData into Compose state, so new points redraw the balance.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.ui.subPoint.PointsHistoryActivity
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import kotlinx.coroutines.launch

/**
 * The credits page of SubPointActivity: the account's coins, the credit packs with their Play
 * prices (a pack sells through Play Billing, and the coins come from the credit service), and the
 * way to the coin history.
 */
object SubPointComposables {
    /**
     * Returned as a lambda so the hosting screen can set it as its content inside the app theme.
     */
    fun content(): @Composable () -> Unit = { AppTheme { SubPointPage() } }
}

@Composable
private fun SubPointPage() {
    val context = LocalContext.current
    // When no FragmentActivity is found in the wrapper chain, the page composes nothing at all.
    val activity = remember(context) { context.hostActivity() } ?: return
    // Scoped to the activity, so it survives recomposition and configuration changes and is the
    // instance the activity's own provider returns.
    val viewModel = remember(activity) { ViewModelProvider(activity)[PointsBuyViewModel::class.java] }
    val points = viewModel.points.observedValue()
    // A state map keyed by pack id, so each price that arrives recomposes the button list.
    val prices = remember { mutableStateMapOf<String, String>() }
    val scope = rememberCoroutineScope()
    // Buttons appear in this order: the one-time packs, then the lifetime packs. The list is built
    // once per composition.
    val packs = remember { PointsGoods.oneTimeGoodsIds() + PointsGoods.lifeTimeGoodsIds() }

    // Keyed on Unit, so this runs once each time the page enters composition and is cancelled when
    // it leaves. The price queries run one after another.
    LaunchedEffect(Unit) {
        viewModel.getPointsData(activity)
        packs.forEach { id ->
            val request = PurchaseRequest(id, "", "", "")
            // Slot 0 of the returned array is shown, followed by slot 1 after a space. For
            // example, "4.99" and "USD" give "4.99 USD", while "4.99" and null give "4.99" after
            // the trim.
            val price = if (id in PointsGoods.lifeTimeGoodsIds()) {
                BillingManager.lifeTime().queryProducts(activity, request)
            } else {
                BillingManager.oneTime().queryProducts(activity, request)
            }
            // A pack whose price Play does not report shows no price and cannot be bought here.
            if (price[0] != null) prices[id] = "${price[0]} ${price[1] ?: ""}".trim()
        }
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.my_coins), fontSize = 20.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = { PointsHistoryActivity.start(activity) }) {
                Text(stringResource(R.string.coins_record))
            }
        }
        // Sums the remaining coins over all entries, counting a null entry or a null count as 0.
        // For example, entries of 30, null and 20 show 50, and the total is 0 before any points
        // arrive.
        val total = points?.sumOf { it?.remainCoins ?: 0 } ?: 0
        Text(stringResource(R.string.coins_balance, total.toString()), fontSize = 28.sp)
        // A pack with no price yet has no button, so the buttons fill in as the queries return.
        packs.forEach { id ->
            val price = prices[id] ?: return@forEach
            // The purchase is launched in the page's composition scope, which is cancelled when
            // the page leaves composition.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = { scope.launch { viewModel.loadPoints(id, activity) } },
            ) {
                // The pack's price string is formatted into the button label.
                Text(stringResource(R.string.buy_coins_pack, price))
            }
        }
    }
}

/** The screen hosting this context, or null when it belongs to none. */
internal fun Context.hostActivity(): FragmentActivity? {
    var current: Context? = this
    // Each step unwraps one baseContext. The first FragmentActivity found wins, and a context that
    // is not a ContextWrapper ends the walk with null.
    while (current is ContextWrapper) {
        if (current is FragmentActivity) return current
        current = current.baseContext
    }
    return null
}

/** The LiveData's value, updated while this stays composed. */
@Composable
internal fun <T> LiveData<T>.observedValue(): T? {
    // Starts from the value the LiveData holds now, so the first frame shows any value it already
    // has; it is null until one is set.
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        // observeForever ignores lifecycles, so the removal in onDispose is what stops the
        // updates. Without it the observer would outlive the composable. A new LiveData instance
        // removes the old observer and registers a new one.
        val observer = Observer<T> { state.value = it }
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    // Reading the state here makes the caller recompose on every change.
    return state.value
}
