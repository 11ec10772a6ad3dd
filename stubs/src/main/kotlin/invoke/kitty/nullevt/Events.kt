// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: newEvent, newCustomEvent
package invoke.kitty.nullevt

import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl
import java.lang.invoke.MethodHandles
import kotlin.reflect.typeOf

/**
 * A new event whose listeners are of the Kotlin function type [T], e.g. `(Player, Level) -> InteractionResult`
 * (extension function types work too).
 *
 * @param default what a value-returning dispatcher returns when no listener cancels; ignored for `Unit` events,
 *   whose dispatcher always returns `Unit`
 * @param cancellationStrategy stops the dispatch at the first listener result it matches and returns that result
 */
inline fun <reified T : Any> newEvent(
    default: Any? = Unit,
    cancellationStrategy: CancellationStrategy<*>? = null,
    threadSafety: ThreadSafety = ThreadSafety.SYNCHRONIZED,
): Event<T> = FunctionProxyClassEventImpl(typeOf<T>(), MethodHandles.lookup(), default, cancellationStrategy, threadSafety, null)

/**
 * A new event whose listeners implement the interface [T], which must have exactly one abstract method;
 * the dispatcher implements [T] too. Parameters as for [newEvent].
 */
inline fun <reified T : Any> newCustomEvent(
    default: Any? = null,
    cancellationStrategy: CancellationStrategy<*>? = null,
    threadSafety: ThreadSafety = ThreadSafety.SYNCHRONIZED,
): Event<T> = FunctionProxyClassEventImpl(typeOf<T>(), MethodHandles.lookup(), default, cancellationStrategy, threadSafety, null)
