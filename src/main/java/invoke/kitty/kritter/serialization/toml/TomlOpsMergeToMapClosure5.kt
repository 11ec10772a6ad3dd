package invoke.kitty.kritter.serialization.toml

import com.mojang.datafixers.util.Pair

import net.peanuuutz.tomlkt.TomlElement

internal object TomlOpsMergeToMapClosure5 : (Pair<TomlElement, *>) -> TomlElement {
    override fun invoke(p0: Pair<TomlElement, *>): TomlElement = p0.first
}
