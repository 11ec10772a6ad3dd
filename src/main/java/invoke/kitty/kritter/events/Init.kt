/*
 * Declares four public events whose listeners take no arguments and return nothing, each built the
 * same way: a function-proxy event implementation given the listener's full Kotlin type, this
 * file's method-handle lookup and ThreadSafety.SYNCHRONIZED, then wrapped in
 * ProtectedDispatcherEvent.
 */
package invoke.kitty.kritter.events

import invoke.kitty.kritter.events.internal.ProtectedDispatcherEvent
import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl
import java.lang.invoke.MethodHandles
import kotlin.reflect.typeOf

@JvmField
public val LateInitEvent: Event<() -> Unit> = ProtectedDispatcherEvent(
    FunctionProxyClassEventImpl(typeOf<() -> Unit>(), MethodHandles.lookup(), Unit, null, ThreadSafety.SYNCHRONIZED, null)
)

@JvmField
public val InitEvent: Event<() -> Unit> = ProtectedDispatcherEvent(
    FunctionProxyClassEventImpl(typeOf<() -> Unit>(), MethodHandles.lookup(), Unit, null, ThreadSafety.SYNCHRONIZED, null)
)

@JvmField
public val ClientSetupEvent: Event<() -> Unit> = ProtectedDispatcherEvent(
    FunctionProxyClassEventImpl(typeOf<() -> Unit>(), MethodHandles.lookup(), Unit, null, ThreadSafety.SYNCHRONIZED, null)
)

@JvmField
public val DedicatedServerSetupEvent: Event<() -> Unit> = ProtectedDispatcherEvent(
    FunctionProxyClassEventImpl(typeOf<() -> Unit>(), MethodHandles.lookup(), Unit, null, ThreadSafety.SYNCHRONIZED, null)
)
