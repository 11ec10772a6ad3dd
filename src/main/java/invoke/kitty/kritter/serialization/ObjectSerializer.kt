/*
 * Serializes a Kotlin object declaration as an empty structure and, when decoding, hands back its
 * single existing instance.
 */
package invoke.kitty.kritter.serialization

import kotlin.reflect.KClass
import kotlin.reflect.jvm.jvmName
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class ObjectSerializer<T : Any>(klass: KClass<T>) : KSerializer<T> {
    /**
     * Construction throws IllegalArgumentException when klass has no object instance, such as a
     * regular class.
     */
    private val instance = requireNotNull(klass.objectInstance) { "Only objects allowed here" }
    /**
     * Local and anonymous classes have no qualified name, so the JVM name becomes the serial name.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor(klass.qualifiedName ?: klass.jvmName, StructureKind.OBJECT)

    /**
     * value is not read, since the singleton has no state to write.
     */
    override fun serialize(encoder: Encoder, value: T) {
        val compositeOutput = encoder.beginStructure(descriptor)
        compositeOutput.endStructure(descriptor)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): T {
        // No elements are read between begin and end, and the cached instance is returned.
        val compositeInput = decoder.beginStructure(descriptor)
        compositeInput.endStructure(descriptor)
        return instance
    }
}
