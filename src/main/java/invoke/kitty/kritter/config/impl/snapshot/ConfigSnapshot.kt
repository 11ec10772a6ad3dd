/*
 * Records a Config's field values, keyed by element path, and writes them back later. Unless the
 * key is "initial", construction runs a private visitor over the config to collect every field's
 * value. load() then visits the config again with the snapshot itself as the visitor, assigning
 * each field the value saved under its path.
 */
package invoke.kitty.kritter.config.impl.snapshot

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ConfigElementVisitorVoid
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.visitElementsVoid
import java.nio.file.Path

internal data class ConfigSnapshot(
    val key: String,
    val config: Config,
    val loadedFrom: Path?
) : ConfigElementVisitorVoid {

    // <element path, value>
    private val map: Map<String, Any?>

    init {

        this.map = if (key == "initial") {
            // the initial snapshot stores no values
            emptyMap()
        } else {
            // save all values
            val saver = Saver()
            config.visitElementsVoid(saver)
            saver.map
        }
    }

    fun load() {
        config.visitElementsVoid(this)
    }

    override fun visitElement(element: ConfigElement) = Unit

    override fun visitField(field: ConfigField<*>) {

        // The cast lets any stored value be assigned to the field; its type is not checked here.
        @Suppress("UNCHECKED_CAST")
        field as ConfigField<Any?>

        // A path missing from the map, as every path is for the initial snapshot, sets the field
        // to null.
        field.value = map[field.path]
    }

    private class Saver : ConfigElementVisitorVoid {

        val map = mutableMapOf<String, Any?>()

        override fun visitElement(element: ConfigElement) = Unit

        override fun visitField(field: ConfigField<*>) {
            map[field.path] = field.value
        }
    }
}
