package com.fenredor.twodgoldprice.utils

import android.os.Handler
import android.os.Looper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * App-wide event bus. post(event) calls, on the main thread, every method annotated with
 * [Subscribe] that takes one parameter whose type accepts the event, on every subscriber
 * registered at delivery time. A post made on the main thread is delivered before post returns.
 */
class RxBus private constructor() {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    annotation class Subscribe

    private val subscribers = mutableListOf<Any>()

    fun register(subscriber: Any) {
        synchronized(subscribers) {
            if (subscribers.none { it === subscriber }) {
                subscribers.add(subscriber)
            }
        }
    }

    fun unregister(subscriber: Any) {
        synchronized(subscribers) {
            subscribers.removeAll { it === subscriber }
        }
    }

    fun post(event: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event)
        } else {
            Handler(Looper.getMainLooper()).post { deliver(event) }
        }
    }

    private fun deliver(event: Any) {
        val targets = synchronized(subscribers) { subscribers.toList() }
        for (subscriber in targets) {
            // A handler run earlier in this loop may have unregistered this subscriber.
            val registered = synchronized(subscribers) { subscribers.any { it === subscriber } }
            if (!registered) continue
            for (method in handlersOf(subscriber.javaClass)) {
                if (method.parameterTypes[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                }
            }
        }
    }

    /**
     * Annotated one-parameter methods of the class and its superclasses, stopping at library and
     * platform classes, which hold no handlers.
     */
    private fun handlersOf(type: Class<*>): List<Method> {
        return synchronized(handlerCache) {
            handlerCache.getOrPut(type) {
                val methods = mutableListOf<Method>()
                var current: Class<*>? = type
                while (current != null && !isLibraryClass(current)) {
                    current.declaredMethods
                        .filter { it.isAnnotationPresent(Subscribe::class.java) && it.parameterTypes.size == 1 }
                        .forEach {
                            it.isAccessible = true
                            methods.add(it)
                        }
                    current = current.superclass
                }
                methods
            }
        }
    }

    private fun isLibraryClass(type: Class<*>): Boolean {
        val name = type.name
        return LIBRARY_PREFIXES.any { name.startsWith(it) }
    }

    companion object {
        private val LIBRARY_PREFIXES = listOf("java.", "javax.", "kotlin.", "android.", "androidx.", "com.google.")
        private val INSTANCE = RxBus()
        private val handlerCache = HashMap<Class<*>, List<Method>>()

        fun get(): RxBus = INSTANCE
    }
}
