/*
 * Connects a packet channel to NeoForge's custom payload system. initialize subscribes once to the
 * mod bus for the channel's namespace. When RegisterPayloadHandlersEvent fires, an
 * EventBasedRegistrar is built around the event's PayloadRegistrar, the registration callback
 * declares packets through it, and it is stored in registrar. Every declared packet gets one
 * CustomPacketPayload.Type, cached by id in typeCache and shared by the registration and send
 * paths. Sends look the packet's class up through the stored registrar, so they work only after
 * that event has run.
 */
package invoke.kitty.kritter.network.impl.platform.neoforge

import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.network.api.HandlerThread
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import invoke.kitty.kritter.network.impl.BaseNetworkRegistrarImpl
import invoke.kitty.kritter.network.impl.CustomPayloadBasedChannel
import invoke.kitty.kritter.network.impl.KittyPacketCodec
import invoke.kitty.kritter.network.impl.KittyPacketPayload
import invoke.kitty.kritter.network.impl.configuration.KittyConfigurationTask
import invoke.kitty.kritter.network.impl.configuration.type
import invoke.kitty.kritter.platform.forge.KritterForgeHooks
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.handling.IPayloadContext
import net.neoforged.neoforge.network.handling.IPayloadHandler
import net.neoforged.neoforge.network.registration.PayloadRegistrar
import net.neoforged.neoforge.server.ServerLifecycleHooks

@OptIn(KritterInternal::class)
class NeoforgeNetworkChannelImpl(
	override val id: ResourceLocation,
	override val protocolVersion: Int,
	private val serializersModule: SerializersModule,
    private val networkRegistrationCallback: (NetworkChannel.Registrar) -> Unit,
) : CustomPayloadBasedChannel {
	/**
	 * Bus found from the channel id's namespace; both the payload listener and the
	 * configuration-task listener are added here.
	 */
	private val modBus = KritterForgeHooks.busForNamespace(id.namespace)

	/**
	 * One Type per packet id: written by every play and configuration registration, read by
	 * payloadType; getOrPut lets whichever runs first create the entry.
	 */
	private val typeCache = mutableMapOf<ResourceLocation, CustomPacketPayload.Type<KittyPacketPayload<*>>>()

	/**
	 * Set by the first initialize; a second call throws IllegalStateException through error().
	 */
	@Volatile
	private var lock = false

    override fun initialize() {
		if (lock) {
			error("Network already initialized")
		}
		lock = true

		// The callback runs only when the event fires, not inside initialize. registrar is
		// assigned after the callback returns, so payloadType or getDescriptor called before then
		// fails on the uninitialized lateinit property.
		modBus.addListener(RegisterPayloadHandlersEvent::class.java) {
			// The protocol number becomes the registrar's version string, so 3 gives "3".
			val payloadRegistrar = it.registrar(protocolVersion.toString())
			val reg = EventBasedRegistrar(serializersModule, payloadRegistrar)
			networkRegistrationCallback.invoke(reg)
			registrar = reg
		}
    }

	/**
	 * Maps a class to its id through getPacketId, which throws IllegalArgumentException for
	 * unregistered classes, then returns the cached Type for that id. The cast only changes the
	 * generic parameter.
	 */
	override fun <Packet : Any> payloadType(type: Class<out Packet>): CustomPacketPayload.Type<KittyPacketPayload<Packet>> {
		val key = registrar.getPacketId(type)

		@Suppress("UNCHECKED_CAST")
        return typeCache.getOrPut(key) {
			CustomPacketPayload.Type(key)
		} as CustomPacketPayload.Type<KittyPacketPayload<Packet>>
    }

    /**
     * packet.javaClass is the runtime class, so a subclass instance is looked up under its own
     * class, not the declared one.
     */
    override fun <Packet : Any> sendToPlayer(player: ServerPlayer, packet: Packet) {
		PacketDistributor.sendToPlayer(player, KittyPacketPayload(payloadType(packet.javaClass), packet))
    }

    override fun <Packet : Any> getDescriptor(klass: Class<out Packet>): PacketDescriptor<Packet> {
        return registrar.typeOf(klass)
    }

    override fun <Packet : Any> sendToServer(packet: Packet) {
		PacketDistributor.sendToServer(KittyPacketPayload(payloadType(packet.javaClass), packet))
    }

	/**
	 * One object serves as both client and server configuration context, wrapping the
	 * IPayloadContext of the payload being handled; a new one is made for each received
	 * configuration payload.
	 */
	private class ConfigurationHandler(val context: IPayloadContext) : ConfigurationContext.Client, ConfigurationContext.Server {
		override fun <Packet: Any> sendPacket(channel: NetworkChannel, packet: Packet) {
			// Throws ClassCastException for a channel of another kind; the cast is needed to reach
			// payloadType.
			channel as CustomPayloadBasedChannel
			// The reply travels back over the connection the handled payload arrived on.
			context.reply(KittyPacketPayload(channel.payloadType(packet.javaClass), packet))
		}

		override fun disconnect(message: Component) {
			context.disconnect(message)
		}

		override fun <Packet : Any> canSend(
			channel: NetworkChannel,
			packetClass: Class<Packet>
		): Boolean {
			channel as CustomPayloadBasedChannel
			// Asks the connection's listener whether the other side registered this payload Type.
			return context.listener().hasChannel(channel.payloadType(packetClass))
		}

		override fun finishTask(key: ConfigurationTask.Key) {
			// Ends the running configuration task whose type matches the key.
			context.finishCurrentTask(key.type)
		}
	}

	/**
	 * Inner, so registrations write into the enclosing typeCache and setupConfiguration adds to
	 * the enclosing modBus.
	 */
	inner class EventBasedRegistrar(
		serializersModule: SerializersModule,
		val registrar: PayloadRegistrar
	) : BaseNetworkRegistrarImpl(serializersModule, false) {
		override val networkChannel: NetworkChannel
			get() = this@NeoforgeNetworkChannelImpl

		private fun <P : Any> register(
			type: PacketDescriptor<P>,
			thread: HandlerThread,
			consumer: (CustomPacketPayload.Type<KittyPacketPayload<P>>, KittyPacketCodec<P>, IPayloadHandler<KittyPacketPayload<P>>) -> Unit,
			handler: IPayloadHandler<KittyPacketPayload<P>>
		): CustomPacketPayload.Type<KittyPacketPayload<P>> {
			val registrar = when (thread) {
				HandlerThread.NETWORK -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.NETWORK)
				HandlerThread.MAIN -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.MAIN)
			}

			val id = registerPacket(type)
			@Suppress("UNCHECKED_CAST")
			val payload =
				typeCache.getOrPut(id) { CustomPacketPayload.Type(id) } as CustomPacketPayload.Type<KittyPacketPayload<P>>
			val codec = KittyPacketCodec(payload, type)
			consumer(payload, codec, handler)

			return payload
		}

		override fun <P : Any> playS2C(
			serializer: PacketDescriptor<P>,
			thread: HandlerThread,
			handler: (P) -> Unit,
		) {

			val handle = IPayloadHandler<KittyPacketPayload<P>> { payload, _ ->
				handler(payload.value)
			}

			// Turns the library's thread choice into NeoForge's; handlers registered through the
			// returned registrar run on that thread.
			val registrar = when (thread) {
				HandlerThread.NETWORK -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.NETWORK)
				HandlerThread.MAIN -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.MAIN)
			}

			// The id returned here is also the typeCache key, so a later payloadType call yields
			// this same Type instance.
			val id = registerPacket(serializer)
			@Suppress("UNCHECKED_CAST")
			val payload =
				typeCache.getOrPut(id) { CustomPacketPayload.Type(id) } as CustomPacketPayload.Type<KittyPacketPayload<P>>
			val codec = KittyPacketCodec(payload, serializer)
			registrar.playToClient(
				payload,
				codec,
				handle
			)
		}

		override fun <Packet : Any> playC2S(
			descriptor: PacketDescriptor<Packet>,
			thread: HandlerThread,
			handler: (Packet, MinecraftServer, ServerPlayer) -> Unit,
		) {

			val handle = IPayloadHandler<KittyPacketPayload<Packet>> { payload, ctx ->
				val value = payload.value
				// Throws NullPointerException if no server is running; the packet sender is cast
				// to ServerPlayer.
				val currentServer = ServerLifecycleHooks.getCurrentServer()!!
				val player = ctx.player()

				handler(value, currentServer, player as ServerPlayer)
			}

			val registrar = when (thread) {
				HandlerThread.NETWORK -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.NETWORK)
				HandlerThread.MAIN -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.MAIN)
			}

			val id = registerPacket(descriptor)
			@Suppress("UNCHECKED_CAST")
			val payload =
				typeCache.getOrPut(id) { CustomPacketPayload.Type(id) } as CustomPacketPayload.Type<KittyPacketPayload<Packet>>
			val codec = KittyPacketCodec(payload, descriptor)

			registrar.playToServer(
				payload,
				codec,
				handle
			)
		}

		override fun <P : Any> configurationS2C(
			descriptor: PacketDescriptor<P>,
			thread: HandlerThread,
			handler: (ConfigurationContext.Client, P) -> Unit,
		) {

			// The client handler gets a fresh ConfigurationHandler so it can reply, disconnect or
			// finish a task on this connection.
			val handle = IPayloadHandler<KittyPacketPayload<P>> { payload, ctx ->

				handler(ConfigurationHandler(ctx), payload.value)
			}

			val registrar = when (thread) {
				HandlerThread.NETWORK -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.NETWORK)
				HandlerThread.MAIN -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.MAIN)
			}

			val id = registerPacket(descriptor)
			@Suppress("UNCHECKED_CAST")
			val payload =
				typeCache.getOrPut(id) { CustomPacketPayload.Type(id) } as CustomPacketPayload.Type<KittyPacketPayload<P>>
			val codec = KittyPacketCodec(payload, descriptor)
				registrar.configurationToClient(
				payload,
				codec,
				handle
			)
		}

		override fun <Packet : Any> configurationC2S(
			descriptor: PacketDescriptor<Packet>,
			thread: HandlerThread,
			handler: (ConfigurationContext.Server, Packet, MinecraftServer) -> Unit,
		) {

			// Server-side configuration handlers receive the context, the decoded value and the
			// current server, which must be non-null.
			val handle = IPayloadHandler<KittyPacketPayload<Packet>> { payload, ctx ->
				handler(ConfigurationHandler(ctx), payload.value, ServerLifecycleHooks.getCurrentServer()!!)
			}

			val registrar = when (thread) {
				HandlerThread.NETWORK -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.NETWORK)
				HandlerThread.MAIN -> this.registrar.executesOn(net.neoforged.neoforge.network.registration.HandlerThread.MAIN)
			}

			val id = registerPacket(descriptor)
			@Suppress("UNCHECKED_CAST")
			val payload =
				typeCache.getOrPut(id) { CustomPacketPayload.Type(id) } as CustomPacketPayload.Type<KittyPacketPayload<Packet>>
			val codec = KittyPacketCodec(payload, descriptor)
			registrar.configurationToServer(
				payload,
				codec,
				handle
			)
		}

		/**
		 * Each time a connection enters configuration, every factory in configurationFactories is
		 * asked for a task; factories returning null add nothing for that connection.
		 */
		override fun setupConfiguration() {
            modBus.addListener(RegisterConfigurationTasksEvent::class.java) {
				// The listener must be the vanilla ServerConfigurationPacketListenerImpl,
				// otherwise the cast throws; its owner profile is what factories receive.
				val listener = it.listener as ServerConfigurationPacketListenerImpl
				val server = ServerLifecycleHooks.getCurrentServer()!!
				val profile = listener.owner
				for (factory in configurationFactories) {
					val task = factory.create(server, profile)

					if (task != null) {
						// The wrapper is given the listener and finishCurrentTask so the task can
						// end itself on that listener.
						it.register(
							KittyConfigurationTask(
								task, listener, ServerConfigurationPacketListenerImpl::finishCurrentTask
							)
						)
					}
				}
            }
        }

		/**
		 * Reads packetIds from the base registrar; a class with no entry throws
		 * IllegalArgumentException naming the class.
		 */
		fun getPacketId(klass: Class<*>): ResourceLocation {
			return packetIds[klass] ?: throw IllegalArgumentException("No packet with type $klass registered")
		}
	}

	/**
	 * Assigned only inside the RegisterPayloadHandlersEvent listener, after the registration
	 * callback finishes.
	 */
	private lateinit var registrar: EventBasedRegistrar
}
