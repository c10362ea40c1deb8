/*
 * A function object that always returns Int.MAX_VALUE, the largest possible Int.
 */
package com.rensania.aiportrait.ui.main.view

internal object MaxPageProvider : () -> Int {
    override fun invoke(): Int = Int.MAX_VALUE
}
