/*
 * Tree of property values built from primitives, lists, string-keyed maps and an explicit null,
 * read through the ModProperties accessors.
 */
package invoke.kitty.kritter.platform

sealed interface PropertyValue {
    @ConsistentCopyVisibility
    data class Primitive internal constructor(val value: Any) : PropertyValue

    interface Array : PropertyValue, List<PropertyValue>

    interface Object : PropertyValue, Map<String, PropertyValue>

    data object Null : PropertyValue {
        override fun toString(): String = "Null"
    }
}
