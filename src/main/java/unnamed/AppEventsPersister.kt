/*
 * Merges new app events into the persisted event store: each method loads the store, adds events
 * under their AccessTokenAppIdPair keys and saves the whole set back. Both methods are
 * synchronized on the object, so these load-modify-save cycles never interleave. They return early
 * while ErrorGuard flags the class as crashing, and they pass any Throwable to ErrorGuard instead
 * of throwing it.
 */
package unnamed

internal object AppEventsPersister {

    private val TAG: String = AppEventsPersister::class.java.name

    @JvmStatic
    @Synchronized
    fun persistEvent(accessTokenAppIdPair: AccessTokenAppIdPair, appEvents: AppEvents) {
        if (ErrorGuard.isCrashing(AppEventsPersister::class.java)) {
            return
        }
        try {
            AppEventStore.initialize()
            val persistedEvents = PersistentStore.getPersistedAppEvents()
            persistedEvents.addEvents(accessTokenAppIdPair, appEvents.getEvents())
            PersistentStore.savePersistedAppEvents(persistedEvents)
        } catch (t: Throwable) {
            ErrorGuard.handleThrowable(t, AppEventsPersister::class.java)
        }
    }

    @JvmStatic
    @Synchronized
    fun persistEvents(eventsToPersist: EventsToPersist) {
        if (ErrorGuard.isCrashing(AppEventsPersister::class.java)) {
            return
        }
        try {
            AppEventStore.initialize()
            val persistedEvents = PersistentStore.getPersistedAppEvents()
            for (accessTokenAppId in eventsToPersist.keys) {
                // A listed key whose events are null throws here. The exception is caught below,
                // so nothing from this batch is saved.
                val appEvents = eventsToPersist.eventsFor(accessTokenAppId) ?: error("Required value was null.")
                persistedEvents.addEvents(accessTokenAppId, appEvents.getEvents())
            }
            PersistentStore.savePersistedAppEvents(persistedEvents)
        } catch (t: Throwable) {
            ErrorGuard.handleThrowable(t, AppEventsPersister::class.java)
        }
    }

}
