/*
 * Returns a DFU `Pair`'s second element, the value, as a function object for building TOML tables.
 */
package invoke.kitty.kritter.serialization.toml

import com.mojang.datafixers.util.Pair

import net.peanuuutz.tomlkt.TomlElement

internal object TomlEntryValue : (Pair<*, TomlElement>) -> TomlElement {
    override fun invoke(entry: Pair<*, TomlElement>): TomlElement = entry.second
}
