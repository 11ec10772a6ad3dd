// Replacement of the ktindy runtime (invoke.kitty.ktindy), written from Kritter's calls: AnnotationImplBootstrap.annotationInstance (AnnotationConstructorCallerOptimizationMixin)
package invoke.kitty.ktindy

import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/** Builds annotation instances at run time (a [Proxy] with the JLS `equals`/`hashCode`/`toString`). */
public object AnnotationImplBootstrap {
    /**
     * An instance of the annotation interface [annotationClass]. [args] alternate member name and value
     * (`"value", 3, "names", arrayOf("a")`); members not given take their declared default, and a member with
     * neither throws [IllegalArgumentException]. Values are in JVM form (`Class`, Java arrays, enum constants);
     * a `KClass` (or an array of them) is accepted for a `Class` member. [lookup] and [name] are not used.
     */
    @JvmStatic
    public fun annotationInstance(lookup: MethodHandles.Lookup, name: String, annotationClass: Class<*>, args: Array<Any?>): Any {
        require(annotationClass.isAnnotation) { "${annotationClass.name} is not an annotation interface" }
        require(args.size % 2 == 0) { "Arguments must alternate member name and value, got ${args.size} items" }
        val given = HashMap<String, Any?>()
        for (i in args.indices step 2) {
            val member = args[i] as? String ?: throw IllegalArgumentException("Member name expected at $i, got ${args[i]}")
            given[member] = args[i + 1]
        }
        val members = annotationClass.declaredMethods.filter { it.parameterCount == 0 && !it.isSynthetic && !java.lang.reflect.Modifier.isStatic(it.modifiers) }
        val unknown = given.keys - members.map { it.name }.toSet()
        require(unknown.isEmpty()) { "${annotationClass.name} has no members $unknown" }
        val values = LinkedHashMap<String, Any>()
        for (m in members) {
            val raw = if (m.name in given) given[m.name] else m.defaultValue
            requireNotNull(raw) { "No value for ${annotationClass.name}.${m.name}, which has no default" }
            values[m.name] = checkValue(annotationClass, m, raw)
        }
        return Proxy.newProxyInstance(annotationClass.classLoader, arrayOf(annotationClass), Handler(annotationClass, values))
    }

    private fun checkValue(annotationClass: Class<*>, member: Method, raw: Any): Any {
        val type = member.returnType
        val value: Any = when {
            type == Class::class.java && raw is KClass<*> -> raw.java
            type.isArray && type.componentType == Class::class.java && raw is Array<*> && raw.all { it is KClass<*> } ->
                raw.map { (it as KClass<*>).java }.toTypedArray<Class<*>>()
            else -> raw
        }
        val boxed = if (type.isPrimitive) primitiveWrapper(type) else type
        require(boxed.isInstance(value)) {
            "${annotationClass.name}.${member.name} needs a ${type.typeName}, got ${value.javaClass.typeName}: $value"
        }
        return value
    }

    private fun primitiveWrapper(type: Class<*>): Class<*> = when (type) {
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Byte.TYPE -> java.lang.Byte::class.java
        java.lang.Short.TYPE -> java.lang.Short::class.java
        java.lang.Character.TYPE -> java.lang.Character::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Float.TYPE -> java.lang.Float::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        else -> type
    }

    private class Handler(private val type: Class<*>, private val values: Map<String, Any>) : InvocationHandler {
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            val name = method.name
            return when {
                name == "equals" && method.parameterCount == 1 && method.parameterTypes[0] == Any::class.java -> isEqual(proxy, args!![0])
                name == "hashCode" && method.parameterCount == 0 -> hash()
                name == "toString" && method.parameterCount == 0 -> text()
                name == "annotationType" && method.parameterCount == 0 -> type
                method.parameterCount == 0 && name in values -> copyArray(values.getValue(name))
                else -> throw UnsupportedOperationException("$method on an instance of ${type.name}")
            }
        }

        private fun isEqual(proxy: Any, other: Any?): Boolean {
            if (proxy === other) return true
            if (!type.isInstance(other)) return false
            val otherHandler = other?.let { if (Proxy.isProxyClass(it.javaClass)) Proxy.getInvocationHandler(it) else null }
            if (otherHandler is Handler) return otherHandler.type == type && values.all { (k, v) -> valueEquals(v, otherHandler.values[k]) }
            return values.all { (k, v) ->
                val m = type.getDeclaredMethod(k)
                val otherValue = try {
                    m.isAccessible = true
                    m.invoke(other)
                } catch (e: Exception) {
                    return false
                }
                valueEquals(v, otherValue)
            }
        }

        private fun hash(): Int = values.entries.sumOf { (k, v) -> (127 * k.hashCode()) xor valueHash(v) }

        private fun text(): String = values.entries.joinToString(", ", "@${type.canonicalName ?: type.name}(", ")") { (k, v) ->
            if (values.size == 1 && k == "value") valueText(v) else "$k=${valueText(v)}"
        }
    }

    private fun valueEquals(a: Any, b: Any?): Boolean = when (a) {
        is BooleanArray -> b is BooleanArray && a.contentEquals(b)
        is ByteArray -> b is ByteArray && a.contentEquals(b)
        is ShortArray -> b is ShortArray && a.contentEquals(b)
        is CharArray -> b is CharArray && a.contentEquals(b)
        is IntArray -> b is IntArray && a.contentEquals(b)
        is LongArray -> b is LongArray && a.contentEquals(b)
        is FloatArray -> b is FloatArray && a.contentEquals(b)
        is DoubleArray -> b is DoubleArray && a.contentEquals(b)
        is Array<*> -> b is Array<*> && a.contentEquals(b)
        else -> a == b
    }

    private fun valueHash(v: Any): Int = when (v) {
        is BooleanArray -> v.contentHashCode()
        is ByteArray -> v.contentHashCode()
        is ShortArray -> v.contentHashCode()
        is CharArray -> v.contentHashCode()
        is IntArray -> v.contentHashCode()
        is LongArray -> v.contentHashCode()
        is FloatArray -> v.contentHashCode()
        is DoubleArray -> v.contentHashCode()
        is Array<*> -> v.contentHashCode()
        else -> v.hashCode()
    }

    private fun copyArray(v: Any): Any = when (v) {
        is BooleanArray -> v.clone()
        is ByteArray -> v.clone()
        is ShortArray -> v.clone()
        is CharArray -> v.clone()
        is IntArray -> v.clone()
        is LongArray -> v.clone()
        is FloatArray -> v.clone()
        is DoubleArray -> v.clone()
        is Array<*> -> v.clone()
        else -> v
    }

    /** Member values written as in source code, like the JDK's own annotations. */
    private fun valueText(v: Any): String = when (v) {
        is String -> buildString {
            append('"')
            for (c in v) append(charText(c, '"'))
            append('"')
        }
        is Char -> "'${charText(v, '\'')}'"
        is Long -> "${v}L"
        is Float -> when {
            v.isNaN() -> "0.0f/0.0f"
            v.isInfinite() -> if (v > 0) "1.0f/0.0f" else "-1.0f/0.0f"
            else -> "${v}f"
        }
        is Double -> when {
            v.isNaN() -> "0.0/0.0"
            v.isInfinite() -> if (v > 0) "1.0/0.0" else "-1.0/0.0"
            else -> v.toString()
        }
        is Byte -> "(byte)0x%02x".format(v)
        is Class<*> -> "${v.canonicalName ?: v.name}.class"
        is Enum<*> -> v.name
        is BooleanArray -> v.joinToString(", ", "{", "}")
        is ByteArray -> v.joinToString(", ", "{", "}") { valueText(it) }
        is ShortArray -> v.joinToString(", ", "{", "}")
        is CharArray -> v.joinToString(", ", "{", "}") { valueText(it) }
        is IntArray -> v.joinToString(", ", "{", "}")
        is LongArray -> v.joinToString(", ", "{", "}") { valueText(it) }
        is FloatArray -> v.joinToString(", ", "{", "}") { valueText(it) }
        is DoubleArray -> v.joinToString(", ", "{", "}") { valueText(it) }
        is Array<*> -> v.joinToString(", ", "{", "}") { valueText(it!!) }
        else -> v.toString()
    }

    private fun charText(c: Char, quote: Char): String = when (c) {
        quote -> "\\$c"
        '\\' -> "\\\\"
        '\n' -> "\\n"
        '\t' -> "\\t"
        '\r' -> "\\r"
        '\b' -> "\\b"
        '\u000C' -> "\\f"
        else -> if (c < ' ' || c.code in 0x7F..0x9F) "\\u%04x".format(c.code) else c.toString()
    }
}
