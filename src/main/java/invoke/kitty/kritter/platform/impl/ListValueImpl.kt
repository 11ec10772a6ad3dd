/*
 * Exposes a list of property values as PropertyValue.Array and delegates every List operation to
 * the wrapped list.
 */
package invoke.kitty.kritter.platform.impl

import invoke.kitty.kritter.platform.PropertyValue
import java.util.function.IntFunction

class ListValueImpl(list: List<PropertyValue>): PropertyValue.Array, List<PropertyValue> by list {
    // Fills the generated array directly with this list's elements
    @Suppress("UNCHECKED_CAST")
    override fun <T> toArray(generator: IntFunction<Array<T>>): Array<T> {
        // Storing an element of the wrong type throws ArrayStoreException, because the cast is
        // unchecked.
        val array = generator.apply(size)
        for ((index, item) in withIndex()) {
            array[index] = item as T
        }
        return array
    }
}
