package invoke.kitty.kritter.network.impl

import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.descriptor.DatalessPacketDescriptor
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor

import kotlin.reflect.KClass
import kotlin.reflect.full.companionObjectInstance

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
        @Suppress("UNCHECKED_CAST")
        val companionObjectInstance = klass.companionObjectInstance as? PacketDescriptor<P>
        companionObjectInstance ?: KPacketDescriptor(klass, (this as BaseNetworkRegistrarImpl).serializersModule)
    }
}
