/*
 * Supplies the kotlinx.serialization serializers for message data: severities, string lists and
 * key classes. A class is written as a nullable name and looked up again on read.
 */
package invoke.kitty.kritter.config.validation

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

internal val SEVERITY_SERIALIZER: KSerializer<Severity> = serializer()

// A class travels as its name
internal val KCLASS_SERIALIZER: KSerializer<KClass<*>?> = object : KSerializer<KClass<*>?> {
    private val names = String.serializer().nullable
    override val descriptor = names.descriptor
    override fun serialize(encoder: Encoder, value: KClass<*>?) = names.serialize(encoder, value?.java?.name)
    // Loads the class through the class loader of Severity without initializing it. A null name
    // gives null, and an unknown name throws ClassNotFoundException.
    override fun deserialize(decoder: Decoder): KClass<*>? =
        names.deserialize(decoder)?.let { Class.forName(it, false, Severity::class.java.classLoader).kotlin }
}

internal val STRING_LIST_SERIALIZER: KSerializer<List<String>> = serializer()
