/*
 * Connects config fields to serialization Codecs. The builder properties store a codec as the
 * field's custom element type, marked nullable or not. The field property picks a built-in Codec
 * for primitive types and reuses a stored codec as is. For Char and serializable types it builds a
 * Codec from a kotlinx serializer. Category and undefined types throw instead.
 */
package invoke.kitty.kritter.config.api

import com.mojang.serialization.Codec
import invoke.kitty.kritter.serialization.create
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.serializer
import kotlin.jvm.JvmName

/**
 * Reading gives null whenever customType is not a CODEC. A codec stored through optionalCodec also
 * reads back here.
 */
@ExperimentalCodecsInConfig
var <T> ConfigField.Builder<T>.codec
    get() = (customType as? ElementType.CODEC<T>)?.codec
    set(value) {
        // Assigning null clears customType entirely rather than leaving a non-codec type in place.
        customType = value?.let { ElementType.CODEC(it, isNullable = false) }
    }

/**
 * The getter matches codec's getter, so only the setter's nullability flag tells the two
 * properties apart.
 */
@get:JvmName("getOptionalCodec")
@set:JvmName("setOptionalCodec")
@ExperimentalCodecsInConfig
var <T> ConfigField.Builder<T>.optionalCodec
    get() = (customType as? ElementType.CODEC<T>)?.codec
    set(value) {
        // The codec is stored with isNullable = true; null again resets customType to null.
        customType = value?.let { ElementType.CODEC(it, isNullable = true) }
    }

/* Elements */
@ExperimentalCodecsInConfig
val <T> ConfigField<T>.codec: Codec<T> get() = when (val eltype = type) {
    is ElementType.BOOLEAN -> Codec.BOOL
    is ElementType.BYTE -> Codec.BYTE
    is ElementType.CHAR -> create(serializer = serializer<Char>(), module = EmptySerializersModule())
    is ElementType.DOUBLE -> Codec.DOUBLE
    is ElementType.FLOAT -> Codec.FLOAT
    is ElementType.INT -> Codec.INT
    is ElementType.LONG -> Codec.LONG
    is ElementType.SHORT -> Codec.SHORT
    is ElementType.STRING -> Codec.STRING
    is ElementType.CODEC<*> -> eltype.codec
    is ElementType.SERIALIZABLE -> 
        create(serializer = eltype.elementSerializer, module = owner.serializers)
    is ElementType.CATEGORY -> error("This is a field not a category")
    is ElementType.UNDEFINED -> error("Undefined type")
} as Codec<T>
