/*
 * Turns a Kotlin packet class into a packet descriptor. createPacketType picks one of three: a
 * DatalessPacketDescriptor around the single instance of an object class, the class's companion
 * object when it is itself a PacketDescriptor, or else a KPacketDescriptor that reads and writes
 * through a kotlinx serializer found in the registrar's module.
 */
package invoke.kitty.kritter.network.impl

import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.descriptor.DatalessPacketDescriptor
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import invoke.kitty.kritter.serialization.findSerializerOrThrow
import invoke.kitty.kritter.serialization.buf.readSerializable
import invoke.kitty.kritter.serialization.buf.writeSerializable

import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.starProjectedType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

import net.minecraft.network.FriendlyByteBuf

/**
 * Uses kotlin serialization to decode & encode packets
 */
class KPacketDescriptor<P : Any>(
    klass: KClass<P>,
    private val module: SerializersModule
) : PacketDescriptor<P> {

    /**
     * The serializer is resolved once at construction, so every decode and encode reuses it.
     */
    @Suppress("UNCHECKED_CAST")
    private val serializer = module.findSerializerOrThrow(klass.starProjectedType) as KSerializer<P>
    override val clazz: Class<P> = klass.java

    override fun decode(buf: FriendlyByteBuf): P {
        return buf.readSerializable(serializer, module)
    }

    override fun P.encode(buf: FriendlyByteBuf) {
        buf.writeSerializable(serializer, this, module)
    }
}

/**
 * Creates a [PacketDescriptor] for the given [NetworkChannel.Registrar] platform.
 *
 * @param P The packet type
 * @param klass the class of the packet
 */
@PublishedApi
internal fun <P : Any> NetworkChannel.Registrar.createPacketType(klass: KClass<P>): PacketDescriptor<P> {
    val objectInstance = klass.objectInstance
    return if (objectInstance != null) {
        DatalessPacketDescriptor(objectInstance)
    } else {
        // The safe cast yields null when there is no companion object or it is not a
        // PacketDescriptor.
        @Suppress("UNCHECKED_CAST")
        val companionObjectInstance = klass.companionObjectInstance as? PacketDescriptor<P>
        // The receiver must be a BaseNetworkRegistrarImpl, or this cast throws a
        // ClassCastException.
        companionObjectInstance ?: KPacketDescriptor(klass, (this as BaseNetworkRegistrarImpl).serializersModule)
    }
}
