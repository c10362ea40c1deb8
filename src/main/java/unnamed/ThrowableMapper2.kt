/*
 * Supplies, per throwable class, a function transforming throwables of that class.
 */
package unnamed

abstract class ThrowableMapper2 {

    abstract fun mapperFor(clazz: Class<out Throwable>): ((Throwable) -> Throwable)
}
