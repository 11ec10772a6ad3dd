/*
 * Defines a singleton holding two events, Join and Disconnect, whose listeners are functions of a
 * ServerPlayer, a ServerGamePacketListenerImpl and the MinecraftServer that return Unit. Both are
 * built alike by FunctionProxyClassEventImpl from a runtime KType of that signature, a
 * MethodHandles lookup taken in this object, Unit and ThreadSafety.SYNCHRONIZED. @JvmField makes
 * each a static field for Java callers.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl
import java.lang.invoke.MethodHandles
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl

object ServerConnectionEvents {
    @JvmField
    val Join: Event<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>> =
        FunctionProxyClassEventImpl<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>>(
            joinType(),
            MethodHandles.lookup(),
            Unit,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    @JvmField
    val Disconnect: Event<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>> =
        FunctionProxyClassEventImpl<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>>(
            disconnectType(),
            MethodHandles.lookup(),
            Unit,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    /**
     * typeOf keeps the three generic argument types that a Class object would erase. Because this
     * is a function, Join can call it during initialization without reading a field declared
     * later.
     */
    private fun joinType(): KType {
        return typeOf<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>>()
    }

    private fun disconnectType(): KType {
        return typeOf<Function3<ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer, Unit>>()
    }
}
