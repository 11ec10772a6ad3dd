package invoke.kitty.kritter.platform.impl

import invoke.kitty.kritter.platform.entrypoint.Entrypoint
import invoke.kitty.kritter.support.KritterSupport
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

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

private val THROW_MODLOADING_EXCEPTION = MethodHandles.lookup().findStatic(
    /* refc = */ KritterSupport.KRITTER_HOOKS_CLASS,
    /* name = */ "throwModLoadingException",
    /* type = */ MethodType.methodType(Void.TYPE, Entrypoint::class.java, Throwable::class.java),
)
