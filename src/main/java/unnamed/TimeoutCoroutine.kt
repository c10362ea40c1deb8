package unnamed

/**
 * Coroutine that, when run, is completed with the timeout result for [timeMillis].
 */
class TimeoutCoroutine<U, in T : U>(
    @JvmField val timeMillis: Long, uCont: Continuation<U>
) : CoroutineBase<T>(uCont.context, uCont), Runnable {

    /**
     * Debug text ends with the duration, e.g. "(timeMillis=500)".
     */
    override fun toDebugString(): String = super.toDebugString() + "(timeMillis=$timeMillis)"

    override fun run() {
        resumeWith(DelayScheduler.scheduleResume(timeMillis, this))
    }
}
