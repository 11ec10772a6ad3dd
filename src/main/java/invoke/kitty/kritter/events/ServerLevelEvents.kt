/*
 * Defines a singleton holding two events, Load and Unload, whose listeners take a MinecraftServer
 * and a ServerLevel and return Unit. Both are built by FunctionProxyClassEventImpl from the same
 * KType, a MethodHandles lookup with this object's access, Unit and ThreadSafety.SYNCHRONIZED.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl
import java.lang.invoke.MethodHandles
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel

object ServerLevelEvents {
    @JvmField
    val Load: Event<Function2<MinecraftServer, ServerLevel, Unit>> =
        FunctionProxyClassEventImpl<Function2<MinecraftServer, ServerLevel, Unit>>(
            loadType(),
            MethodHandles.lookup(),
            Unit,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    @JvmField
    val Unload: Event<Function2<MinecraftServer, ServerLevel, Unit>> =
        FunctionProxyClassEventImpl<Function2<MinecraftServer, ServerLevel, Unit>>(
            unloadType(),
            MethodHandles.lookup(),
            Unit,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    /**
     * loadType and unloadType return equal types, so the two events differ only as separate
     * instances, not by signature.
     */
    private fun loadType(): KType {
        return typeOf<Function2<MinecraftServer, ServerLevel, Unit>>()
    }

    private fun unloadType(): KType {
        return typeOf<Function2<MinecraftServer, ServerLevel, Unit>>()
    }
}
