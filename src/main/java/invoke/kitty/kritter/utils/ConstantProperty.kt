/*
 * A read-only delegate that returns the same wrapped value on every read, whatever the owner or
 * property.
 */
package invoke.kitty.kritter.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@JvmInline
value class ConstantProperty<out V>(private val value: V): ReadOnlyProperty<Any?, V> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): V = value
}
