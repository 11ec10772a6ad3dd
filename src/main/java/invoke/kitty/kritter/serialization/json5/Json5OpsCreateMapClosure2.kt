package invoke.kitty.kritter.serialization.json5

import com.mojang.datafixers.util.Pair

import invoke.kitty.json5k.Json5Element

internal object Json5OpsCreateMapClosure2 : (Pair<*, Json5Element>) -> Json5Element {
    override fun invoke(p0: Pair<*, Json5Element>): Json5Element = p0.second
}
