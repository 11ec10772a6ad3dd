/*
 * Reduces kotlinx serial kinds to the two collection shapes, map or list, used by the config API.
 */
package invoke.kitty.kritter.config.api

import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * A common abstraction for map/list types
 */
enum class CollectionKind {
    MAP, LIST;
    companion object {
        /**
         * Any kind other than MAP or LIST, such as CLASS or a primitive kind, throws
         * IllegalStateException via error.
         */
        internal fun fromSerialKind(serialKind: SerialKind) = when (serialKind) {
            StructureKind.MAP -> MAP
            StructureKind.LIST -> LIST
            else -> error("Invalid serial kind $serialKind")
        }
    }
}
