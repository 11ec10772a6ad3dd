/*
 * Carries a failed config edit's id, the server's data as raw bytes and the list of errors, and
 * its companion descriptor encodes and decodes it for the network.
 */
package invoke.kitty.kritter.config.impl.sync.client

import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import invoke.kitty.kritter.serialization.buf.readSerializable
import invoke.kitty.kritter.serialization.buf.writeSerializable

import net.minecraft.network.FriendlyByteBuf

public data class ConfigEditFailedS2CPacket(
	val id: String,
	val serverData: ByteArray,
	val errors: List<ConfigSync.Error>,
) {
	public companion object Descriptor : PacketDescriptor<ConfigEditFailedS2CPacket> {
		override val clazz: Class<ConfigEditFailedS2CPacket> = ConfigEditFailedS2CPacket::class.java

		/**
		 * Reads the fields in the same order that encode writes them, so any change to one side
		 * must be mirrored in the other.
		 */
		override fun decode(buf: FriendlyByteBuf): ConfigEditFailedS2CPacket =
			ConfigEditFailedS2CPacket(
				id = buf.readUtf(),
				serverData = buf.readByteArray(),
				errors = (0..<buf.readVarInt()).map { buf.readSerializable(ConfigSync.Error.serializer()) }
			)

		override fun ConfigEditFailedS2CPacket.encode(buf: FriendlyByteBuf) {
			buf.writeUtf(id)
			buf.writeByteArray(serverData)
			// The count comes before the errors so that decode knows how many to read.
			buf.writeVarInt(errors.size)
			errors.forEach { buf.writeSerializable(ConfigSync.Error.serializer(), it) }
		}
	}
}
