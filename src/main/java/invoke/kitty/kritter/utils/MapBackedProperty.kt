/*
 * Property delegates that keep one value per owning object in a map with weakly held keys, so an
 * entry can be dropped once its owner is garbage collected. A read falls back to getInitial when
 * no entry exists, and a private sentinel marks a stored null.
 */
package invoke.kitty.kritter.utils

import com.google.common.collect.MapMaker
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

sealed class MapBackedProperty<I : Any, V> : ReadWriteProperty<I, V> {
    /**
     * Guava's weak keys are compared by identity, not by equals.
     */
    protected val map: MutableMap<I, Any> = MapMaker().weakKeys().concurrencyLevel(16).makeMap<I, Any>()

    protected abstract fun getInitial(thisRef: I): V

    override fun getValue(thisRef: I, property: KProperty<*>): V {
        val value = map[thisRef] ?: getInitial(thisRef)
        return if (value === NULL) {
            null as V
        } else {
            value as V
        }
    }

    override fun setValue(thisRef: I, property: KProperty<*>, value: V) {
        val v = if (value === null) NULL else value
        this.map[thisRef] = v
    }

    class Defaulted<I : Any, V>(
        val default: V
    ) : MapBackedProperty<I, V>() {
        override fun getInitial(thisRef: I): V {
            return default
        }

    }

    class Initialized<I : Any, V>(
        val initializer: (I) -> V
    ) : MapBackedProperty<I, V>() {
        override fun getInitial(thisRef: I): V {
            // Unlike Defaulted, this stores the result, so later reads skip the initializer.
            return initializer(thisRef).also { map[thisRef] = it ?: NULL }
        }

    }

    private object NULL
}
