/*
 * Shows the account's coin history from PointsBuyViewModel.history, using the view model scoped to
 * the hosting activity. The first page is fetched once, and only when the view model holds no
 * history yet. Each record is drawn as a time and a signed change. While the list length is a
 * whole multiple of the page size, a button at the end fetches the next page, starting from the
 * last record's id.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.rensania.aiportrait.R
import com.rensania.aiportrait.viewmodel.subPoints.PointsBuyViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The coin history page of PointsHistoryActivity: each change of the account's coins, newest
 * first as the credit service lists them, a page of 100 at a time.
 */
object PointsHistoryComposables {
    /**
     * The returned lambda is what the caller sets as content; it wraps the page in the app theme.
     */
    fun content(): @Composable () -> Unit = { AppTheme { PointsHistoryPage() } }
}

/**
 * A list of 100 or 200 records counts as full pages and shows the load-more button; a list of 130
 * does not.
 */
private const val PAGE_SIZE = 100

@Composable
private fun PointsHistoryPage() {
    val context = LocalContext.current
    // With no host activity the page draws nothing, because the view model below is scoped to that
    // activity.
    val activity = remember(context) { context.hostActivity() } ?: return
    val viewModel = remember(activity) { ViewModelProvider(activity)[PointsBuyViewModel::class.java] }
    // Before the history arrives this is an empty list, so the no-records text shows.
    val records = viewModel.history.observedValue().orEmpty()
    val scope = rememberCoroutineScope()
    // Kept across recompositions so the formatter isn't rebuilt for each row; it uses the device
    // locale.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }

    // Runs once when the page enters; a view model that already holds history, for example after
    // rotation, is not asked again.
    LaunchedEffect(Unit) {
        if (viewModel.history.value == null) viewModel.fetchHistory(activity, 0)
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.coins_record), fontSize = 20.sp)
        if (records.isEmpty()) {
            Text(stringResource(R.string.no_coin_records), modifier = Modifier.padding(top = 24.dp))
            return@Column
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(records) { record ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    // create_at is in seconds.
                    val time = record.createAt?.let { dateFormat.format(Date(it * 1000L)) } ?: ""
                    /**
                     * A record without createAt shows an empty time; the weight lets the time take
                     * the width the change leaves.
                     */
                    Text(time, modifier = Modifier.weight(1f))
                    /**
                     * A missing change shows as 0; positives get a plus sign, for example 20
                     * becomes "+20", while -5 stays "-5".
                     */
                    val change = record.changeCredits ?: 0
                    Text(if (change > 0) "+$change" else change.toString())
                }
            }
            // A full last page may have more after it; the next page starts after its last id.
            if (records.size % PAGE_SIZE == 0) {
                item {
                    // records is not empty here because the empty case returned above; a null last
                    // id falls back to 0, the same argument the first load uses.
                    TextButton(onClick = {
                        scope.launch { viewModel.fetchHistory(activity, records.last().id ?: 0) }
                    }) {
                        Text(stringResource(R.string.load_more))
                    }
                }
            }
        }
    }
}
