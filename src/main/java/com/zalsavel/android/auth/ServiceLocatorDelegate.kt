package com.zalsavel.android.auth

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Hands out the one instance of a class, made with its no-argument constructor when it is first asked for.
 */
class ServiceLocatorDelegate<T : Any>(private val clazz: Class<T>) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = instanceOf(clazz)

    companion object {
        private val instances = HashMap<Class<*>, Any>()

        @JvmStatic
        fun <T : Any> instanceOf(clazz: Class<T>): T = synchronized(instances) {
            clazz.cast(instances.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() })
        }
    }
}
