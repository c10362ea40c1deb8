/*
 * Shared callback whose invocation does nothing.
 */
package com.rensania.aiportrait.ui.result

/**
 * 空操作回调。
 */
internal object SaveAIGCFragmentNoOp : () -> Unit {
    override fun invoke() {}
}
