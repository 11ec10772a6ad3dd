/*
 * Subclasses supply the class lookup, and both resolve methods run through resolving, which
 * unwraps InvocationTargetException so that the invoked code's own exception becomes the Result
 * failure. A resolved function becomes an interface proxy whose handle sends any throwable to a
 * static hook that reports a mod-loading error.
 */
package invoke.kitty.kritter.platform.impl

import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.entrypoint.Entrypoint
import invoke.kitty.kritter.support.KritterSupport
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandleProxies
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Resolves a definition `a.b.C` or `a.b.C::member` through [findClass]: a class is its Kotlin `object` or a new
 * instance; a member is a field, a getter or a function (static, or on the class's instance). A function may take the
 * defining [Mod] before the expected arguments. Failures are returned, never thrown.
 */
abstract class AbstractEntrypointImpl<T : Any>(private val type: Class<T>) : Entrypoint<T> {
    protected abstract fun findClass(name: String): Result<Class<*>>

    private val className get() = definition.substringBefore("::")
    /**
     * For "a.b.C::run" this gives className "a.b.C" and memberName "run". For "a.b.C" the default
     * "" becomes null, which selects the class-instance path.
     */
    private val memberName get() = definition.substringAfter("::", "").ifEmpty { null }

    override fun resolveClassInstance(): Result<T> = resolving { clazz ->
        val member = memberName ?: return@resolving type.cast(instanceOf(clazz))
        // Only public methods, including inherited ones, are searched. For member "value", a
        // zero-argument method named "value" or "getValue" matches.
        val getter = clazz.methods.firstOrNull {
            it.parameterCount == 0 && (it.name == member || it.name == "get" + member.replaceFirstChar(Char::uppercaseChar))
        }
        // getDeclaredField only sees fields declared on this class itself. A missing field throws
        // NoSuchFieldException, which becomes the failure.
        val value = if (getter != null) getter.invoke(receiver(clazz, getter)) else clazz.getDeclaredField(member).let {
            it.isAccessible = true
            it.get(receiver(clazz, it))
        }
        type.cast(value)
    }

    override fun resolveFunction(expectedArguments: Array<Class<*>>): Result<T> = resolving { clazz ->
        val member = memberName ?: return@resolving type.cast(instanceOf(clazz))
        val methods = clazz.methods.filter { it.name == member }
        // An exact signature wins. For expected [String], f(String) is tried first and then f(Mod,
        // String), with definingMod bound as the first argument so the handle keeps the expected
        // shape.
        val handle = methods.firstOrNull { it.parameterTypes.contentEquals(expectedArguments) }?.let { handleOf(clazz, it) }
            ?: methods.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Mod::class.java, *expectedArguments)) }
                ?.let { MethodHandles.insertArguments(handleOf(clazz, it), 0, definingMod) }
            ?: throw NoSuchMethodException("No function '$member' in ${clazz.name} taking ${expectedArguments.map { it.name }}")
        // The handle's exceptions are routed before the proxy is built, so the proxy itself never
        // lets one escape unreported.
        MethodHandleProxies.asInterfaceInstance(type, handleExceptions(handle))
    }

    private inline fun resolving(block: (Class<*>) -> T): Result<T> = findClass(className).mapCatching {
        try {
            block(it)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * An instance method's receiver is bound here so that the handle's parameters match the
     * interface method.
     */
    private fun handleOf(clazz: Class<*>, method: Method): MethodHandle = MethodHandles.lookup().unreflect(method).let { handle ->
        receiver(clazz, method)?.let { handle.bindTo(it) } ?: handle
    }

    private fun receiver(clazz: Class<*>, member: Member): Any? =
        if (Modifier.isStatic(member.modifiers)) null else instanceOf(clazz)

    /**
     * A Kotlin object exposes a static INSTANCE field of its own type. Any other class needs a
     * no-argument constructor and gets a new instance on each call.
     */
    private fun instanceOf(clazz: Class<*>): Any =
        clazz.declaredFields.firstOrNull { it.name == "INSTANCE" && it.type == clazz && Modifier.isStatic(it.modifiers) }?.get(null)
            ?: clazz.getDeclaredConstructor().newInstance()
}

/**
 * catchException requires a handler that takes the Throwable and returns the target's type. For a
 * non-void return, the void hook is followed by a default value, such as null or 0, if the hook
 * returns.
 */
internal fun AbstractEntrypointImpl<*>.handleExceptions(handle: MethodHandle): MethodHandle {
    val returnType = handle.type().returnType()
    return MethodHandles.catchException(
        /* target = */ handle,
        /* exType = */ Throwable::class.java,
        /* handler = */
        if (returnType == Void.TYPE) THROW_MODLOADING_EXCEPTION.bindTo(this)
        else {
            MethodHandles.filterReturnValue(
                /* target = */ THROW_MODLOADING_EXCEPTION.bindTo(this),
                /* filter = */ MethodHandles.empty(MethodType.methodType(returnType))
            )
        }
    )
}

/**
 * This is looked up once when the file is initialized. It fails if the hooks class lacks a static
 * void throwModLoadingException(Entrypoint, Throwable).
 */
private val THROW_MODLOADING_EXCEPTION = MethodHandles.lookup().findStatic(
    /* refc = */ KritterSupport.KRITTER_HOOKS_CLASS,
    /* name = */ "throwModLoadingException",
    /* type = */ MethodType.methodType(Void.TYPE, Entrypoint::class.java, Throwable::class.java),
)
