/*
 * Serializes Java records by reflection. Construction checks that the class is a record, resolves
 * one serializer per record component and builds a class descriptor whose elements follow
 * component order. serialize reads each component through its accessor in that order. deserialize
 * collects values by element index, checks that every one arrived, then calls the canonical
 * constructor.
 */
package invoke.kitty.kritter.serialization

import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

class JvmRecordReflectiveSerializer<T : Any>(
    private val clazz: KClass<T>,
    private val argSerializers: List<KSerializer<*>>,
    private val serializersModule: SerializersModule
) : KSerializer<T> {

    private val jClass = clazz.java

    private data class RecordComponentInfo(val name: String, val getter: Method, val serializer: KSerializer<Any?>)

    private val components : List<RecordComponentInfo>
    private val constructor: Constructor<T>
    /**
     * Element i of the descriptor, entry i of components and constructor argument i all describe
     * the same record component.
     */
    override val descriptor : SerialDescriptor

    // Marks a component slot that has not been decoded yet
    private object UNINITIALIZED

    init {
        require(jClass.isRecord) { "Only record classes can be used with reflective serialization" }
        // Extra serializers beyond the declared type parameters are allowed and still listed as
        // descriptor type arguments, while too few fails here at once.
        require(jClass.typeParameters.size <= argSerializers.size) { "All type arguments must have serializers" }
        components = jClass.recordComponents.map {
            RecordComponentInfo(it.name, it.accessor, serializerOrArgSerializer(it.genericType))
        }
        // The component types, in component order, select the canonical constructor, whose
        // argument order then matches values in deserialize.
        constructor = jClass.getDeclaredConstructor(*jClass.recordComponents.map { it.type }.toTypedArray())
        // qualifiedName is null for local and anonymous classes, so those fail here with a
        // NullPointerException.
        descriptor = buildClassSerialDescriptor(clazz.qualifiedName!!, *argSerializers.map { it.descriptor }.toTypedArray()) {
            components.forEach { element(it.name, it.serializer.descriptor) }
        }
    }

    override fun serialize(encoder: Encoder, value: T) {
        val composite = encoder.beginStructure(descriptor)
        components.forEachIndexed { index, recordComponentInfo ->
            composite.encodeSerializableElement(descriptor, index, recordComponentInfo.serializer, recordComponentInfo.getter.invoke(value))
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T {
        // A private sentinel rather than null marks unset slots, so a component that was
        // legitimately decoded as null still counts as present.
        val values = Array<Any?>(components.size) { UNINITIALIZED }
        val composite = decoder.beginStructure(descriptor)
        // In sequential mode the format delivers elements in descriptor order, so each index is
        // read once without asking for it.
        if (composite.decodeSequentially()) {
            components.forEachIndexed { index, recordComponentInfo ->
                values[index] = composite.decodeSerializableElement(descriptor, index, recordComponentInfo.serializer)
            }
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                // If an index arrives twice, the later value overwrites the earlier one.
                if (index !in values.indices) {
                    throw SerializationException("Unknown index: $index")
                }
                values[index] = composite.decodeSerializableElement(descriptor, index, components[index].serializer)
            }
        }
        composite.endStructure(descriptor)
        if (values.any { it === UNINITIALIZED }) {
            val missingFields = values.indices.filter { values[it] === UNINITIALIZED }.map { descriptor.getElementName(it) }
            // For example, a record Point(int x, int y) whose input held only x leaves values as
            // [x, sentinel] and reports y as missing.
            throw MissingFieldException(missingFields, descriptor.serialName)
        } else {
            // An exception thrown inside the record constructor, such as from a compact
            // constructor's checks, surfaces wrapped in InvocationTargetException.
            return constructor.newInstance(*values)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun serializerOrArgSerializer(type: Type): KSerializer<Any?> {
        return when (type) {
            is TypeVariable<*> -> {
                val typeParameters = clazz.java.typeParameters
                // A component typed directly as a class type parameter takes the supplied
                // serializer at that parameter's position, such as the second one for V in a
                // record Pair<K, V>.
                argSerializers[typeParameters.indexOf(type)] as KSerializer<Any?>
            }
            else -> serializersModule.serializer(type) as KSerializer<Any?>
        }
    }

}
