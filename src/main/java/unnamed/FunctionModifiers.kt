/*
 * Extends a Kotlin callable with flags for operator, infix, inline, external and suspend
 * modifiers.
 */
package unnamed

import kotlin.reflect.KCallable

interface FunctionModifiers<out R> : KCallable<R>, Function<R> {

    override val isSuspend: Boolean

    val isOperator: Boolean

    val isInfix: Boolean

    val isInline: Boolean

    val isExternal: Boolean
}
