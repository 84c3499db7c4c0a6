/*
 * Posts and observes events by string key through LiveEventBus. Observers are bound to the given
 * LifecycleOwner, and the reified observe passes T's class for the caller.
 */
package com.jalnero.fasttopost.common.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 事件总线（LiveEventBus 的同一频道）
 */
object Bus {

    fun post(key: String, value: Any) {
        LiveEventBus.get<Any>(key).post(value)
    }

    fun <T> observe(key: String, type: Class<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
        LiveEventBus.get(key, type).observe(owner, Observer { observer(it) })
    }

    inline fun <reified T> observe(key: String, owner: LifecycleOwner, crossinline observer: (T) -> Unit) {
        observe(key, T::class.java, owner) { observer(it) }
    }
}
