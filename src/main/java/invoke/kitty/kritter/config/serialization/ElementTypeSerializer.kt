package invoke.kitty.kritter.config.serialization

import invoke.kitty.kritter.config.api.ElementType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** The serializer of a single value of this type. */
@Suppress("UNCHECKED_CAST")
fun <T> ElementType<T>.serializer(): KSerializer<T> = when (this) {
    is ElementType.STRING -> String.serializer()
    is ElementType.BOOLEAN -> Boolean.serializer()
    is ElementType.CHAR -> Char.serializer()
    is ElementType.BYTE -> Byte.serializer()
    is ElementType.SHORT -> Short.serializer()
    is ElementType.INT -> Int.serializer()
    is ElementType.LONG -> Long.serializer()
    is ElementType.FLOAT -> Float.serializer()
    is ElementType.DOUBLE -> Double.serializer()
    is ElementType.SERIALIZABLE ->
        if (isNullable && !elementSerializer.descriptor.isNullable) (elementSerializer as KSerializer<Any>).nullable
        else elementSerializer
    is ElementType.UNDEFINED -> error("Undefined type")
} as KSerializer<T>
