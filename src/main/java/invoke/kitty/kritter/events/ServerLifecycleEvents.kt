/*
 * Defines a singleton holding four events, Starting, Started, Stopping and Stopped, whose
 * listeners take only a MinecraftServer and return Unit. All four are created alike by
 * FunctionProxyClassEventImpl with ThreadSafety.SYNCHRONIZED and a MethodHandles lookup taken
 * inside this object. The object's first access initializes them in declaration order, and
 * @JvmField exposes each as a static field.
 */
package invoke.kitty.kritter.events

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl
import java.lang.invoke.MethodHandles
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import net.minecraft.server.MinecraftServer

object ServerLifecycleEvents {
    /**
     * MethodHandles.lookup() here carries the access rights of ServerLifecycleEvents, so anything
     * the event implementation resolves through it is limited to what this class may reach.
     */
    @JvmField
    val Starting: Event<Function1<MinecraftServer, Unit>> = FunctionProxyClassEventImpl<Function1<MinecraftServer, Unit>>(
        startingType(),
        MethodHandles.lookup(),
        Unit,
        null,
        ThreadSafety.SYNCHRONIZED,
        null
    )

    @JvmField
    val Started: Event<Function1<MinecraftServer, Unit>> = FunctionProxyClassEventImpl<Function1<MinecraftServer, Unit>>(
        startedType(),
        MethodHandles.lookup(),
        Unit,
        null,
        ThreadSafety.SYNCHRONIZED,
        null
    )

    @JvmField
    val Stopping: Event<Function1<MinecraftServer, Unit>> = FunctionProxyClassEventImpl<Function1<MinecraftServer, Unit>>(
        stoppingType(),
        MethodHandles.lookup(),
        Unit,
        null,
        ThreadSafety.SYNCHRONIZED,
        null
    )

    @JvmField
    val Stopped: Event<Function1<MinecraftServer, Unit>> = FunctionProxyClassEventImpl<Function1<MinecraftServer, Unit>>(
        stoppedType(),
        MethodHandles.lookup(),
        Unit,
        null,
        ThreadSafety.SYNCHRONIZED,
        null
    )

    private fun startingType(): KType {
        return typeOf<Function1<MinecraftServer, Unit>>()
    }

    private fun startedType(): KType {
        return typeOf<Function1<MinecraftServer, Unit>>()
    }

    private fun stoppingType(): KType {
        return typeOf<Function1<MinecraftServer, Unit>>()
    }

    private fun stoppedType(): KType {
        return typeOf<Function1<MinecraftServer, Unit>>()
    }
}
