package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow whose collection never completes normally.
 */
interface SuspendFlowSource<T> : Flow<T> {

    /**
     * The Nothing return type means collect can only end by throwing, such as on cancellation.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
