// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: FunctionProxyClassEventImpl
package invoke.kitty.nullevt.impl.proxy

import invoke.kitty.nullevt.ContextualizedEventRetention
import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.FilteredEvent
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.api.EventListener
import invoke.kitty.nullevt.api.ReturnValue
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.function.Predicate
import kotlin.reflect.KFunction
import kotlin.reflect.KType
import kotlin.reflect.jvm.jvmErasure

/**
 * The event behind `newEvent` / `newCustomEvent`. [type] is a Kotlin function type (extension function types
 * included) or an interface with one abstract method; the dispatcher is an instance of its erased JVM interface.
 *
 * Dispatch: listeners run in ascending priority (equal priorities in subscription order), on a snapshot of the
 * listener list, so (un)subscribing during a dispatch is safe and takes effect from the next dispatch.
 * - `Unit` (or `void`) results: every listener runs; the dispatcher returns `Unit` whatever [default] is.
 * - Otherwise, after each listener, if [cancellationStrategy] matches its result the dispatch stops and returns it.
 * - With a [ReturnValue] slot, each result is passed in that slot to the next listener and the last one is returned
 *   (the dispatcher's own argument if there are no listeners). Otherwise [default] is returned.
 *
 * Listener exceptions propagate unchanged (for interface events made with `java.lang.reflect.Proxy`, a checked
 * exception arrives wrapped in `UndeclaredThrowableException`, as the JVM requires).
 *
 * @param lookup the caller's lookup, used to reach the listener method
 * @param retention how [withContext] views are kept; `null` or [ContextualizedEventRetention.WEAK]: not cached
 */
class FunctionProxyClassEventImpl<T : Any>(
    val type: KType,
    lookup: MethodHandles.Lookup,
    default: Any?,
    cancellationStrategy: CancellationStrategy<*>?,
    threadSafety: ThreadSafety,
    retention: ContextualizedEventRetention?,
) : FilteredEvent<Any?, T> {
    private val iface: Class<*> = type.jvmErasure.java
    private val isFunctionType: Boolean = iface.name.startsWith("kotlin.jvm.functions.Function")
    private val method: Method = singleAbstractMethod(iface)
    private val arity: Int = method.parameterCount

    private val returnsUnit: Boolean =
        if (isFunctionType) type.arguments.lastOrNull()?.type?.classifier == Unit::class
        else method.returnType == Void.TYPE || method.returnType == Unit::class.java
    private val unitResult: Any? = if (method.returnType == Void.TYPE) null else Unit
    private val defaultResult: Any? = if (returnsUnit) unitResult else default

    @Suppress("UNCHECKED_CAST")
    private val strategy = cancellationStrategy as CancellationStrategy<Any?>?
    private val returnSlot: Int = findReturnSlot()

    /** `(listener, Object[] args) -> Object`, calling the interface method on the listener. */
    private val invoker: MethodHandle = run {
        val handle = try {
            lookup.unreflect(method)
        } catch (_: IllegalAccessException) {
            MethodHandles.publicLookup().unreflect(method)
        }
        handle.asType(handle.type().generic()).asSpreader(Array<Any?>::class.java, arity)
    }
    private val classLoader: ClassLoader? = iface.classLoader ?: lookup.lookupClass().classLoader

    private val lock: Any? = if (threadSafety == ThreadSafety.SYNCHRONIZED) Any() else null

    @Volatile
    private var listeners: Array<Listener> = emptyArray()

    private val views: HashMap<Any?, Event<T>>? =
        if (retention == ContextualizedEventRetention.STRONG) HashMap() else null

    private val mainDispatcher: T = makeDispatcher("dispatcher of $this") { dispatch(it, null, false) }

    override fun getDispatcher(): T = mainDispatcher

    override fun subscribe(priority: Int, listener: T): Any {
        addListener(createListener(listener, listener, priority))
        return listener
    }

    override fun subscribe(filter: Predicate<Any?>, handler: T): Any {
        addListener(newListener(handler, 0, filter, callerOf(handler)))
        return handler
    }

    override fun unsubscribe(ref: Any) = mutate { current ->
        if (current.none { it.ref == ref }) current else current.filter { it.ref != ref }.toTypedArray()
    }

    override fun createListener(ref: Any, listener: T, priority: Int): EventListener =
        newListener(ref, priority, null, callerOf(listener))

    override fun createDirectListener(ref: Any, function: KFunction<*>, priority: Int): EventListener? =
        directCaller(function)?.let { newListener(ref, priority, null, it) }

    override fun addListener(listener: EventListener) {
        require(listener is Listener && listener.owner === this) { "$listener was not created by $this" }
        mutate { current ->
            var index = current.size
            while (index > 0 && current[index - 1].priority > listener.priority) index--
            val list = ArrayList<Listener>(current.size + 1)
            list.addAll(current)
            list.add(index, listener)
            list.toTypedArray()
        }
    }

    override fun withContext(context: Any?): Event<T> {
        val views = views ?: return ContextView(context)
        return synchronized(views) { views.getOrPut(context) { ContextView(context) } }
    }

    override fun toString(): String = "FunctionProxyClassEventImpl<$type>"

    private class Listener(
        val owner: FunctionProxyClassEventImpl<*>,
        val ref: Any,
        override val priority: Int,
        val filter: Predicate<Any?>?,
        val call: (Array<Any?>) -> Any?,
    ) : EventListener {
        override fun toString(): String = "EventListener(ref=$ref, priority=$priority)"
    }

    private fun newListener(ref: Any, priority: Int, filter: Predicate<Any?>?, call: (Array<Any?>) -> Any?) =
        Listener(this, ref, priority, filter, call)

    private fun callerOf(listener: T): (Array<Any?>) -> Any? {
        require(iface.isInstance(listener)) { "$listener is not a ${iface.name}" }
        val invoker = invoker
        return { args -> invoker.invoke(listener, args) }
    }

    private fun directCaller(function: KFunction<*>): ((Array<Any?>) -> Any?)? {
        val parameters = runCatching { function.parameters }.getOrNull() ?: return null
        if (parameters.size != arity || parameters.any { it.isVararg }) return null
        return { args ->
            try {
                function.call(*args)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
        }
    }

    private inline fun mutate(change: (Array<Listener>) -> Array<Listener>) {
        if (lock == null) listeners = change(listeners)
        else synchronized(lock) { listeners = change(listeners) }
    }

    /** Runs the listeners on [args] (a fresh array, modified here); filtered listeners only if [context] fits. */
    private fun dispatch(args: Array<Any?>, context: Any?, hasContext: Boolean): Any? {
        val slot = returnSlot
        var value = if (slot >= 0) args[slot] else defaultResult
        for (listener in listeners) {
            val filter = listener.filter
            if (filter != null && !(hasContext && filter.test(context))) continue
            if (slot >= 0) args[slot] = value
            val result = listener.call(args)
            if (returnsUnit) continue
            if (strategy != null && strategy.cancels(result)) return result
            if (slot >= 0) value = result
        }
        return value
    }

    /**
     * The parameter that carries the running result: one annotated [ReturnValue] if the type still has its
     * annotations (`typeOf()` drops them); else, with no cancellation strategy and a non-Unit result, the last
     * parameter whose class is the result's class.
     */
    private fun findReturnSlot(): Int {
        if (returnsUnit) return -1
        if (isFunctionType) {
            val parameters = type.arguments.dropLast(1)
            val annotated = parameters.indexOfLast { p -> p.type?.annotations.orEmpty().any { it is ReturnValue } }
            if (annotated >= 0 || strategy != null) return annotated
            val result = type.arguments.last().type?.classifier ?: return -1
            return parameters.indexOfLast { it.type?.classifier == result }
        }
        val annotated = method.annotatedParameterTypes.indexOfLast { it.isAnnotationPresent(ReturnValue::class.java) }
        if (annotated >= 0 || strategy != null) return annotated
        return method.parameterTypes.indexOfLast { it == method.returnType }
    }

    @Suppress("UNCHECKED_CAST")
    private fun makeDispatcher(name: String, dispatch: (Array<Any?>) -> Any?): T {
        val direct = if (isFunctionType) functionDispatcher(arity, name, dispatch) else null
        return iface.cast(direct ?: proxyDispatcher(name, dispatch)) as T
    }

    private fun proxyDispatcher(name: String, dispatch: (Array<Any?>) -> Any?): Any =
        Proxy.newProxyInstance(classLoader, arrayOf(iface)) { proxy, called, args ->
            when {
                called == method -> dispatch(args ?: arrayOf())
                called.declaringClass == Any::class.java -> when (called.name) {
                    "equals" -> proxy === args!![0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> name
                }
                called.isDefault -> InvocationHandler.invokeDefault(proxy, called, *(args ?: arrayOf()))
                else -> throw UnsupportedOperationException("$name does not implement $called")
            }
        }

    private inner class ContextView(private val context: Any?) : Event<T> {
        private val filter: Predicate<Any?> = Predicate.isEqual(context)
        private val viewDispatcher: T =
            makeDispatcher("dispatcher of ${this@FunctionProxyClassEventImpl} for $context") { dispatch(it, context, true) }

        override fun getDispatcher(): T = viewDispatcher

        override fun subscribe(priority: Int, listener: T): Any {
            addListener(createListener(listener, listener, priority))
            return listener
        }

        override fun unsubscribe(ref: Any) = this@FunctionProxyClassEventImpl.unsubscribe(ref)

        override fun createListener(ref: Any, listener: T, priority: Int): EventListener =
            newListener(ref, priority, filter, callerOf(listener))

        override fun createDirectListener(ref: Any, function: KFunction<*>, priority: Int): EventListener? =
            directCaller(function)?.let { newListener(ref, priority, filter, it) }

        override fun addListener(listener: EventListener) = this@FunctionProxyClassEventImpl.addListener(listener)

        override fun toString(): String = "${this@FunctionProxyClassEventImpl}[context=$context]"
    }

    private companion object {
        /** The one abstract method of [iface], leaving out those of `Object`. */
        fun singleAbstractMethod(iface: Class<*>): Method {
            require(iface.isInterface) { "${iface.name} is neither a function type nor an interface" }
            val methods = iface.methods.filter { Modifier.isAbstract(it.modifiers) && !isObjectMethod(it) }
            return methods.singleOrNull()
                ?: throw IllegalArgumentException("${iface.name} must have exactly one abstract method, has $methods")
        }

        fun isObjectMethod(method: Method): Boolean = try {
            Any::class.java.getMethod(method.name, *method.parameterTypes)
            true
        } catch (_: NoSuchMethodException) {
            false
        }
    }
}
