/*
 * Describes how one element of a kotlinx.serialization structure is written to a CompositeEncoder
 * and read back from a CompositeDecoder. Each case either calls the matching primitive
 * encode/decode element call or, for SERIALIZABLE cases, hands the value to an element serializer
 * and picks the nullable path when needed. The companion's `of` turns a KType into a case: plain
 * primitives by classifier, and everything else through a serializer found in a SerializersModule
 * and sorted by its descriptor kind. Callers pass the owning structure's serializer and the
 * element's index, and writing always uses the owner's descriptor, never the element's own.
 */
package invoke.kitty.kritter.config.api

import com.mojang.serialization.Codec
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.serialization.CodecSerializer
import invoke.kitty.kritter.serialization.findSerializerOrThrow
import invoke.kitty.kritter.utils.KtIndySafeInline
import kotlin.jvm.JvmStatic
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

public sealed interface ElementType<out T> {
	public val descriptor: SerialDescriptor

	/**
	 * The index must be a valid element index of serializer.descriptor, the parent structure,
	 * because every implementation passes that descriptor, not its own, to the encoder.
	 */
	public fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: @UnsafeVariance T)
	public fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): T

	/**
	 * The constructor descriptor comes from the built-in serializer, so `descriptor` describes the
	 * element itself while encode and decode address the parent.
	 */
	public abstract sealed class PRIMITIVE<T>(override val descriptor: SerialDescriptor) : ElementType<T>

	/**
	 * Each primitive object below follows one pattern: the typed encode*Element or decode*Element
	 * call on the parent descriptor and index, with no null handling.
	 */
	public data object STRING : PRIMITIVE<String>(String.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: String) =
			encoder.encodeStringElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): String =
			decoder.decodeStringElement(serializer.descriptor, index)
	}

	public data object BOOLEAN : PRIMITIVE<Boolean>(Boolean.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Boolean) =
			encoder.encodeBooleanElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Boolean =
			decoder.decodeBooleanElement(serializer.descriptor, index)
	}

	public data object CHAR : PRIMITIVE<Char>(Char.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Char) =
			encoder.encodeCharElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Char =
			decoder.decodeCharElement(serializer.descriptor, index)
	}

	public data object BYTE : PRIMITIVE<Byte>(Byte.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Byte) =
			encoder.encodeByteElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Byte =
			decoder.decodeByteElement(serializer.descriptor, index)
	}

	public data object SHORT : PRIMITIVE<Short>(Short.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Short) =
			encoder.encodeShortElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Short =
			decoder.decodeShortElement(serializer.descriptor, index)
	}

	public data object INT : PRIMITIVE<Int>(Int.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Int) =
			encoder.encodeIntElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Int =
			decoder.decodeIntElement(serializer.descriptor, index)
	}

	public data object LONG : PRIMITIVE<Long>(Long.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Long) =
			encoder.encodeLongElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Long =
			decoder.decodeLongElement(serializer.descriptor, index)
	}

	public data object FLOAT : PRIMITIVE<Float>(Float.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Float) =
			encoder.encodeFloatElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Float =
			decoder.decodeFloatElement(serializer.descriptor, index)
	}

	public data object DOUBLE : PRIMITIVE<Double>(Double.serializer().descriptor) {
		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Double) =
			encoder.encodeDoubleElement(serializer.descriptor, index, value)

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Double =
			decoder.decodeDoubleElement(serializer.descriptor, index)
	}

	/**
	 * The descriptor is always read from elementSerializer, so subclasses only supply the
	 * serializer and, optionally, nullability, which stays false unless overridden.
	 */
	public abstract sealed class SERIALIZABLE<T> : ElementType<T> {
		public abstract val elementSerializer: KSerializer<T>
		public open val isNullable: Boolean get() = false
		final override val descriptor: SerialDescriptor get() = elementSerializer.descriptor

		@Suppress("UNCHECKED_CAST")
		final override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: T) {
			// The nullable call is used only when nullability was requested and the serializer's
			// own descriptor does not already accept null. If the descriptor already reports
			// nullable, the serializer handles null itself, so the plain path avoids wrapping it
			// twice.
			if (isNullable && !elementSerializer.descriptor.isNullable) {
				encoder.encodeNullableSerializableElement(serializer.descriptor, index, elementSerializer as SerializationStrategy<Any>, value)
			} else {
				encoder.encodeSerializableElement(serializer.descriptor, index, elementSerializer, value)
			}
		}

		final override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): T {
			@Suppress("UNCHECKED_CAST")
			return if (isNullable && !elementSerializer.descriptor.isNullable) {
				// A null read here comes back cast to T, which is why only cases built with
				// isNullable true should see null.
				decoder.decodeNullableSerializableElement(serializer.descriptor, index, elementSerializer as DeserializationStrategy<Any?>) as T
			} else {
				decoder.decodeSerializableElement(serializer.descriptor, index, elementSerializer)
			}
		}

		override fun toString(): String {
			return asString("SERIALIZABLE")
		}

		/**
		 * For example, a nullable OBJECT whose serializer has serialName "a.B" gives
		 * "OBJECT<a.B>?".
		 */
		protected fun asString(name: String): String {
			val str = "$name<${descriptor.serialName}>"
			return if (isNullable) "$str?" else str
		}
	}

	public data class OBJECT<T : Any>(
		override val elementSerializer: KSerializer<T>,
		override val isNullable: Boolean,
	) : SERIALIZABLE<T>() {
		override fun toString(): String {
			return asString("OBJECT")
		}
	}

	/**
	 * Reads and writes a Unit-typed element through a ConfigSerializer; isNullable is not
	 * overridden, so it always takes the plain serializer path.
	 */
	public data class CATEGORY(
		override val elementSerializer: ConfigSerializer,
	) : SERIALIZABLE<Unit>() {
		override fun toString(): String {
			return "CATEGORY"
		}
	}

	/**
	 * kind records whether the descriptor was a LIST or a MAP, as set by getSerializable.
	 */
	public data class COLLECTION<T : Any>(
		override val elementSerializer: KSerializer<T>,
		override val isNullable: Boolean,
		val kind: CollectionKind,
	) : SERIALIZABLE<T>() {
		override fun toString(): String {
			return asString("COLLECTION")
		}
	}

	public data class ENUM<E : Any>(
		override val elementSerializer: KSerializer<E>,
		override val isNullable: Boolean,
	) : SERIALIZABLE<E>() {
		override fun toString(): String {
			return asString("ENUM")
		}
	}

	/**
	 * The serializer is built once, at construction, from the codec and the same nullability flag.
	 * It therefore cannot change, and equality still depends only on codec and isNullable.
	 */
	@ExperimentalCodecsInConfig
	public data class CODEC<A>(
		val codec: Codec<A>,
		override val isNullable: Boolean,
	) : SERIALIZABLE<A>() {
		override val elementSerializer: KSerializer<A> = CodecSerializer(codec, isNullable)
		override fun toString(): String {
			return "CODEC<$codec>${if (isNullable) "?" else ""}"
		}
	}

	/**
	 * Reading descriptor or calling encode or decode throws IllegalStateException, so this case
	 * must be replaced before any element is processed.
	 */
	public data object UNDEFINED : ElementType<Nothing> {
		override val descriptor: SerialDescriptor
			get() = error("Undefined type")

		override fun encode(encoder: CompositeEncoder, serializer: KSerializer<*>, index: Int, value: Nothing) {
			error("Undefined type")
		}

		override fun decode(decoder: CompositeDecoder, serializer: KSerializer<*>, index: Int): Nothing {
			error("Undefined type")
		}
	}

	public companion object {
		// Types annotated with @Serializable always go through their serializer, even primitive ones.
		@JvmStatic
		public fun of(type: KType, module: SerializersModule = EmptySerializersModule()): ElementType<*> {
			// Nullability is not checked when a primitive is matched: Int? has classifier
			// Int::class and maps to INT, while List<Int> matches no branch and goes to
			// getSerializable.
			return when {
				type.annotations.any { it is Serializable } -> {
					getSerializable(module, type)
				}

				else -> {
					when (type.classifier) {
						String::class -> STRING
						Boolean::class -> BOOLEAN
						Char::class -> CHAR
						Byte::class -> BYTE
						Short::class -> SHORT
						Int::class -> INT
						Long::class -> LONG
						Float::class -> FLOAT
						Double::class -> DOUBLE
						else -> getSerializable(module, type)
					}
				}
			}
		}

		@JvmStatic
		@KtIndySafeInline
		public inline fun <reified T> of(module: SerializersModule = EmptySerializersModule()): ElementType<T> {
			@Suppress("UNCHECKED_CAST")
			return of(typeOf<T>(), module) as ElementType<T>
		}

		@Suppress("UNCHECKED_CAST")
		private fun getSerializable(module: SerializersModule, type: KType): SERIALIZABLE<*> {
			// The cast to KSerializer<Any> lets the ENUM, COLLECTION and OBJECT constructors,
			// which need T : Any, accept it, and nullability comes only from
			// type.isMarkedNullable.
			return (module.findSerializerOrThrow(type) as KSerializer<Any>).let {
				val desc = it.descriptor
				when {
					// Enums are checked first so an enum descriptor never ends up in the generic
					// OBJECT case.
					desc.kind == SerialKind.ENUM -> {
						ENUM(it, type.isMarkedNullable)
					}

					// Both LIST and MAP become COLLECTION, with the exact kind kept for later use.
					desc.kind == StructureKind.MAP || desc.kind == StructureKind.LIST -> {
						COLLECTION(it, type.isMarkedNullable, CollectionKind.fromSerialKind(it.descriptor.kind))
					}

					else -> {
						// Every other kind lands here, including classes, objects, polymorphic or
						// contextual serializers, and primitives that were sent here by a
						// @Serializable annotation.
						OBJECT(it, type.isMarkedNullable)
					}
				}
			}
		}
	}
}
