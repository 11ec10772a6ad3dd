/*
 * Offers one factory that passes a channel id, protocol version, serializer module and
 * registration block unchanged to the NeoForge channel implementation.
 */
@file:JvmName("NetworkChannels")

package invoke.kitty.kritter.network.api

import invoke.kitty.kritter.network.impl.platform.neoforge.NeoforgeNetworkChannelImpl
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.resources.ResourceLocation

/**
 * JvmOverloads gives Java callers an overload without serializers, which then defaults to an empty
 * module.
 */
@JvmName("create")
@JvmOverloads
fun create(
    id: ResourceLocation,
    protocolVersion: Int,
    serializers: SerializersModule = EmptySerializersModule(),
    builder: NetworkChannel.Registrar.() -> Unit
): NetworkChannel = NeoforgeNetworkChannelImpl(id, protocolVersion, serializers, builder)
