/*
 * Returns a DFU `Pair`'s first element, the key, as a function object for building JSON5 maps.
 */
package invoke.kitty.kritter.serialization.json5

import com.mojang.datafixers.util.Pair

import invoke.kitty.json5k.Json5Element

internal object Json5EntryKey : (Pair<Json5Element, *>) -> Json5Element {
    override fun invoke(entry: Pair<Json5Element, *>): Json5Element = entry.first
}
