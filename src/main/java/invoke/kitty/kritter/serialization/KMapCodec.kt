/*
 * Adapts a kotlinx.serialization KSerializer into a DataFixerUpper MapCodec, so that class and
 * object types can be read from and written to the map of any DynamicOps. Decoding wraps the map
 * input in DynamicDecoder and then in a delegating structure decoder before passing it to the
 * serializer. Encoding gives the serializer a record encoder that writes into the caller's
 * RecordBuilder. Other kinds go through create and are nested under one field.
 */
@file:JvmName("KMapCodec")

package invoke.kitty.kritter.serialization

import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.MapCodec
import com.mojang.serialization.MapLike
import com.mojang.serialization.RecordBuilder
import invoke.kitty.kritter.serialization.dynamic.DynamicCompositeEncoder
import invoke.kitty.kritter.serialization.dynamic.DynamicDecoder
import invoke.kitty.kritter.serialization.internal.DelegatingStructureDecoder
import invoke.kitty.kritter.serialization.internal.DelegatingStructureEncoder
import invoke.kitty.kritter.utils.dfu.toDataResult
import java.util.stream.Stream
import kotlin.streams.asStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Looks up the serializer for A in the given module and delegates to the explicit overload below.
 */
inline fun <reified A> KMapCodec(
    module: SerializersModule = EmptySerializersModule()
): MapCodec<A> = KMapCodec(module.serializer(), module)

@OptIn(ExperimentalSerializationApi::class)
@JvmName("create")
fun <A> KMapCodec(
    serializer: KSerializer<A>,
    module: SerializersModule = EmptySerializersModule()
): MapCodec<A> {
    val kind = serializer.descriptor.kind
    // Anything that is not a class or object is stored under a single "value" field.
    if (kind != StructureKind.OBJECT && kind != StructureKind.CLASS) {
        return create(serializer, module).fieldOf("value")
    }
    return object : MapCodec<A>() {
        /**
         * The keys are the descriptor's element names, each converted to a string in the target
         * ops.
         */
        override fun <T : Any?> keys(ops: DynamicOps<T>): Stream<T> = serializer
            .descriptor
            .elementNames
            .asSequence()
            .map(ops::createString)
            .asStream()

        override fun <T : Any?> decode(ops: DynamicOps<T>, input: MapLike<T>): DataResult<A> =
            runCatching {
                serializer.deserialize(
                    DelegatingStructureDecoder(
                        DynamicDecoder(input, ops, module)
                    )
                )
            }.toDataResult()

        override fun <T : Any?> encode(
            input: A,
            ops: DynamicOps<T>,
            prefix: RecordBuilder<T>
        ): RecordBuilder<T> {
            // Objects carry no fields, so nothing is written.
            if (kind == StructureKind.OBJECT) {
                return prefix
            }
            // The record encoder gets buildOnEnd = false and an empty callback, and it writes into
            // prefix.
            serializer.serialize(
                DelegatingStructureEncoder(
                    DynamicCompositeEncoder.RecordEncoder(
                        module,
                        prefix,
                        {},
                        buildOnEnd = false
                    )
                ),
                input
            )
            // The same prefix is returned, so the caller still decides when the record is built.
            return prefix
        }
    }
}
