/*
 * Adapts a plain lambda into a callback receiving each handled throwable.
 */
package unnamed

class ExceptionHandler(@JvmField val handler: (Throwable) -> Unit) : AbstractCallback() {

    override fun invokeHandler(throwable: Throwable) {

        handler(throwable)
    }
}
