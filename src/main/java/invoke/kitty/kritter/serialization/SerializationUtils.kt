/*
 * Finds a KSerializer for a runtime KType. It tries, in order, a @Serializable annotation on the
 * type use, the module's contextual serializers for star-projected types, and the library's
 * built-in lookup. Failing those, it builds serializers recursively from the type arguments, and
 * as a last step handles arrays, Kotlin objects and records reflectively. Nullability of the type
 * is applied by wrapping the result. findSerializer returns null when nothing fits, and
 * findSerializerOrThrow turns that into an exception.
 */
package invoke.kitty.kritter.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.SerializersModule
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.declaredMemberProperties

internal fun SerializersModule.findSerializerOrThrow(type: KType): KSerializer<*> {
    return findSerializer(type) ?: throw SerializationException("No serializer found for type $type")
}

internal fun SerializersModule.findSerializer(type: KType): KSerializer<*>? {
    if(type.arguments.isEmpty()) return findArglessSerializer(type)
    // A bare type parameter such as T has no class to look up, so it fails with an exception
    // instead of returning null.
    val klass = type.classifier as? KClass<*> ?: throw SerializationException("Cant serialize a type parameter silly: ${type.classifier}")
    // When every argument is a star, as in List<*>, only a contextual serializer registered for
    // the raw class is tried, and any exception from that lookup becomes null.
    if (type.arguments.all { it == KTypeProjection.STAR }) {
        return try {
            @Suppress("UNCHECKED_CAST")
            getContextual(klass as KClass<Any>)
                ?.nullable(type.isMarkedNullable)
        } catch (_: Exception) {
            null
        }
    }
    // The built-in lookup is skipped when any nested type use carries @Serializable, so those
    // annotations are handled by the recursive path below.
    if (!anyTypeArgHasSerializableAnnotation(type)) {
        @Suppress("UNCHECKED_CAST")
        serializerOrNull(type)?.let { return it }
    }
    @Suppress("UNCHECKED_CAST")
    val argSerializers = type.arguments.map {
        // onEach runs after every argument has been resolved, and it returns null from
        // findSerializer if any argument has no serializer.
        findSerializer(it.type ?: throw IllegalArgumentException("Cannot serialize a star projection: $type"))
    }.onEach { if (it == null) return null } as List<KSerializer<*>>
        val serializable = type.annotations.find { it is Serializable } as Serializable?
        if (serializable != null) {
            return serializable.constructSerializer(argSerializers)
        }
        // Array classes skip the generic class lookup and are handled by specialSerializer, which
        // reads the component type from the Java class.
        if (!klass.java.isArray) {
            try { return serializer(klass, argSerializers, type.isMarkedNullable) } catch (_: SerializationException) {/* ignore */}
        }

    return specialSerializer(type, argSerializers)?.nullable(type.isMarkedNullable)
}

/**
 * With no type arguments, an annotation on the type use wins, then the built-in lookup, then the
 * reflective special cases.
 */
private fun SerializersModule.findArglessSerializer(type: KType): KSerializer<*>? {
    val serializable = type.annotations.find { it is Serializable } as Serializable?
    if (serializable != null) {
        return serializable.constructSerializer(emptyList()).nullable(type.isMarkedNullable)
    }
    return serializerOrNull(type) ?: specialSerializer(type, emptyList())?.nullable(type.isMarkedNullable)
}


private fun anyTypeArgHasSerializableAnnotation(
    type: KType
): Boolean {
    if (type.annotations.any { it is Serializable }) return true
    // Star projections carry no type, so they count as unannotated.
    return type.arguments.any { anyTypeArgHasSerializableAnnotation(it.type ?: return@any false) }
}

private fun SerializersModule.specialSerializer(
    type: KType,
    argSerializers: List<KSerializer<*>>
): KSerializer<*>? {
    @Suppress("UNCHECKED_CAST")
    val klass = type.classifier as KClass<Any>
    return when {
        klass.java.isArray -> ArraySerializer(klass.java.componentType.kotlin as KClass<Any>, argSerializers[0] as KSerializer<Any?>)
        klass.objectInstance != null -> ObjectSerializer(klass)
        // Records are handled reflectively only when none of their declared properties has a
        // nullable type.
        klass.java.isRecord && klass.declaredMemberProperties.none {
            it.returnType.isMarkedNullable
        } -> JvmRecordReflectiveSerializer(klass, argSerializers, this)

        else -> null
    }
}

/**
 * Instantiates the class named in the annotation's with parameter. A serializer with no type
 * parameters is taken as its object instance or built with a no-arg constructor. Otherwise a
 * constructor taking one KSerializer per type parameter is called; for two parameters that is
 * (KSerializer, KSerializer), given the argument serializers in order.
 */
private fun Serializable.constructSerializer(argSerializers: List<KSerializer<*>>): KSerializer<*> {
    val s = this.with
    // KSerializer::class is the annotation's default, which means no custom serializer was named.
    require(s != KSerializer::class) { "@Serializable on type must provide a serializer" }
    val args = s.typeParameters
    require(args.size == argSerializers.size) {
        "Some type args are missing serializers"
    }
    if (args.isEmpty()) {
        return s.objectInstance ?: s.java.getConstructor().newInstance()
    }
    return s.java.getConstructor(
        *Array(args.size) { KSerializer::class.java }
    ).newInstance(*argSerializers.toTypedArray())
}
/**
 * Wraps the serializer in the library's nullable form only when the type was marked nullable, and
 * otherwise returns it unchanged.
 */
private fun KSerializer<*>.nullable(shouldBeNullable: Boolean): KSerializer<*> {
    if (!shouldBeNullable) return this
    @Suppress("UNCHECKED_CAST")
    return (this as KSerializer<Any>).nullable
}
