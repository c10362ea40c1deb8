package com.rensania.aiportrait.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes only the values posted from now on. LiveData hands a new observer its last value at
 * once; for a view model that outlives its activity, that value belongs to an earlier run.
 */
fun <T> LiveData<T>.observeNewValues(owner: LifecycleOwner, observer: Observer<in T>) {
    var skipLast = value != null
    observe(owner) { if (skipLast) skipLast = false else observer.onChanged(it) }
}
