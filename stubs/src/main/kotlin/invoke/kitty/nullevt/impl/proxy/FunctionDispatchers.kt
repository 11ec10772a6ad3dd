// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: dispatchers for Kotlin function types
package invoke.kitty.nullevt.impl.proxy

/** Base of the dispatchers that implement `kotlin.jvm.functions.FunctionN`; equality is identity. */
internal abstract class FunctionDispatcher(
    private val name: String,
    @JvmField protected val dispatch: (Array<Any?>) -> Any?,
) {
    override fun toString(): String = name
}

/**
 * A `FunctionN` (N = [arity], up to 9) that hands its arguments to [dispatch], or null for larger arities.
 * Plain classes rather than `java.lang.reflect.Proxy`, so that listener exceptions, checked ones too, pass through
 * unchanged.
 */
internal fun functionDispatcher(arity: Int, name: String, dispatch: (Array<Any?>) -> Any?): Any? = when (arity) {
    0 -> object : FunctionDispatcher(name, dispatch), () -> Any? {
        override fun invoke(): Any? = dispatch(arrayOf())
    }
    1 -> object : FunctionDispatcher(name, dispatch), (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? = dispatch(arrayOf(p1))
    }
    2 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?): Any? = dispatch(arrayOf(p1, p2))
    }
    3 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = dispatch(arrayOf(p1, p2, p3))
    }
    4 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4))
    }
    5 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4, p5))
    }
    6 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4, p5, p6))
    }
    7 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4, p5, p6, p7))
    }
    8 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4, p5, p6, p7, p8))
    }
    9 -> object : FunctionDispatcher(name, dispatch), (Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?, p8: Any?, p9: Any?): Any? = dispatch(arrayOf(p1, p2, p3, p4, p5, p6, p7, p8, p9))
    }
    else -> null
}
