/*
 * Factory helpers for property delegates, plus operators that let a ThreadLocal back a delegated
 * property.
 */
package invoke.kitty.kritter.utils

import kotlin.reflect.KProperty

@JvmName("constant")
fun <V> constant(constantValue: V): ConstantProperty<V> = ConstantProperty(constantValue)

fun <I : Any, V> mapBacked(o: V): MapBackedProperty<I, V> = MapBackedProperty.Defaulted<I, V>(o)

fun <I : Any, V> mapBacked(initializer: (I) -> V): MapBackedProperty<I, V> = MapBackedProperty.Initialized(initializer)

operator fun <T: Any?> ThreadLocal<T>.getValue(thisRef: Any?, property: KProperty<*>): T? {
    return get()
}

/**
 * Assigning null removes this thread's entry instead of storing null, so a later read falls back
 * to the ThreadLocal's initial value.
 */
operator fun <T: Any> ThreadLocal<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    if (value != null) {
        set(value)
    } else {
        remove()
    }
}
