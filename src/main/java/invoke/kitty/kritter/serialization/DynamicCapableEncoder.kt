package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import kotlinx.serialization.encoding.Encoder
import net.minecraft.nbt.NbtOps

/** An [Encoder] that can write a [Dynamic] value in its own format, whose native ops are [nativeOps]. */
interface DynamicCapableEncoder : Encoder {
    val nativeOps: DynamicOps<*>
        get() = NbtOps.INSTANCE

    fun encodeDynamic(t: Dynamic<*>)
}
