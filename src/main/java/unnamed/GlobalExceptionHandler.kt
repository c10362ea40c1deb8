package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext

/**
 * Passes a coroutine exception to every ExceptionHandlerService found by ServiceLoader, then to
 * the current thread's uncaught-exception handler. The service list is loaded once, when the
 * object initialises.
 */
object GlobalExceptionHandler {
    @JvmField
    val handlers: List<ExceptionHandlerService> = handlers()

    @JvmStatic
    fun handleException(context: CoroutineContext, exception: Throwable) {
        val thread = Thread.currentThread()
        for (handler in handlers) {
            try {
                // If a handler throws, its exception is combined with the original and reported at
                // once; the loop then continues with the remaining handlers.
                handler.handleException(context, exception)
            } catch (ex: Throwable) {
                thread.uncaughtExceptionHandler.uncaughtException(
                    thread,
                    exception.combineExceptions(ex)
                )
            }
        }
        // attach the coroutine context to the exception for diagnostics
        runCatching {
            // runCatching keeps a failing addSuppressed from skipping the final report below.
            exception.addSuppressed(ContextDiagnosticException(context))
        }
        // This line is reached on every call, so the thread handler receives the exception after
        // all services have run.
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }

    @JvmStatic
    private fun handlers(): List<ExceptionHandlerService> =
        ServiceLoader.load(
            ExceptionHandlerService::class.java,
            ExceptionHandlerService::class.java.classLoader
        ).iterator().asSequence().toList()
}
