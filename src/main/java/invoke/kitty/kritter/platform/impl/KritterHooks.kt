/*
 * Drives mod loading in stages. initialize() loads configs, resolves and runs registrars, then
 * subscribes network channels and the lateinit, server and client entrypoints to their events, and
 * finally runs the init entrypoints and dispatches InitEvent. setup() later dispatches
 * LateInitEvent, and startSide() dispatches the client or dedicated server setup event.
 * initialize() must run first, because those later dispatches only reach subscribers that it
 * bound. isInitPhase is true during initialize() and during the late init in setup().
 */
package invoke.kitty.kritter.platform.impl

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.events.ClientSetupEvent
import invoke.kitty.kritter.events.DedicatedServerSetupEvent
import invoke.kitty.kritter.events.InitEvent
import invoke.kitty.kritter.events.LateInitEvent
import invoke.kitty.kritter.events.internal.ProtectedDispatcherEvent
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.ModLoadingException
import invoke.kitty.kritter.platform.Platform
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.platform.entrypoint.Entrypoint
import invoke.kitty.kritter.platform.entrypoint.EntrypointException
import invoke.kitty.kritter.platform.entrypoint.getExpectedArguments
import invoke.kitty.kritter.platform.entrypoint.resolveEntrypointBasedOnArguments
import invoke.kitty.kritter.platform.entrypoint.throwEntrypointException
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.support.KritterSupport
import invoke.kitty.kritter.utils.IS_DATAGEN
import invoke.kitty.kritter.utils.extensions.id
import invoke.kitty.nullevt.Event
import kotlin.reflect.typeOf
import kotlin.time.measureTime

public object KritterHooks {
    /**
     * Volatile so threads other than the loading one see phase changes. It starts true, so a read
     * before initialize() finishes reports the init phase.
     */
    @Volatile
    @JvmStatic
    public var isInitPhase: Boolean = true
        private set

    @JvmStatic
    public fun initialize() {
        KritterSupport.missingLibrariesCheck()

        Kritter.LOGGER.info("Kritter early mod loading")
        Kritter.LOGGER.debug("Loading configs...")
        // Stages run in this order. The network and entrypoint stages only subscribe to events;
        // the subscribed code runs when setup() or startSide() dispatches them.
        val t1 = measureTime { loadConfigs() }
        Kritter.LOGGER.debug("Finished loading configs in {}", t1)

        Kritter.LOGGER.debug("Loading registrars...")
        val t2 = measureTime { loadRegistrars() }
        Kritter.LOGGER.debug("Finished loading registrars in {}", t2)

        Kritter.LOGGER.debug("Adding network channels to late init event...")
        val t3 = measureTime { loadNetworkChannels() }
        Kritter.LOGGER.debug("Finished loading entrypoint provided network channels in {}", t3)

        Kritter.LOGGER.debug("Binding init entrypoints to corresponding events...")
        val t4 = measureTime { prepareForInit() }
        Kritter.LOGGER.debug("Finished binding entrypoints to events in {}", t4)

        Kritter.LOGGER.debug("Initializing mods...")
        val t5 = measureTime { initializeMods() }
        Kritter.LOGGER.debug("Finished initializing mods in {}", t5)
        // Reached only when every stage above completed without throwing.
        isInitPhase = false
    }

    private fun loadConfigs() {
        withProgressMeter("[Kritter] Loading configs") {
            val expectedArguments = getExpectedArguments(typeOf<Config>())
            Platform.getEntrypoints("config", Config::class.java)
                .forEach { entry ->
                    val result = entry.resolveEntrypointBasedOnArguments(expectedArguments)
                    // A config failure, whether from resolving the entrypoint or from its
                    // initialize(), is only logged for that mod, and the loop moves on to the next
                    // config. Registrar, network and init failures throw instead.
                    val e = if (result.isSuccess) runCatching { result.getOrThrow().initialize() }.exceptionOrNull()
                    else result.exceptionOrNull()
                    if (e != null) {
                        val mod = entry.definingMod
                        Kritter.LOGGER.error("Error loading config for mod '${mod.modId}'", e)
                    }
                }
        }
    }

    private fun loadRegistrars() {
        // Every registrar is resolved before any register() call, so one failed resolution throws
        // EntrypointException before any registry is touched. The list size also sets the meter's
        // total.
        val toRegister = withProgressMeter("[Kritter] Resolving registrars") {
            Platform.getEntrypoints("registrar", Registrar::class.java)
                .map { ep ->
                    ep.resolveEntrypointBasedOnArguments(getExpectedArguments(typeOf<Registrar<*>>()))
                        .getOrElse { e -> throw EntrypointException(ep.definingMod, "registrar", e) }
                }
                .toList()
        }
        withProgressMeter("[Kritter] Registering...", toRegister.size) { pm ->
            for (reg in toRegister) {
                reg.register()
                sendMessage("Registered ${reg.registry.id} for namespace ${reg.namespace}")
                pm.inc()
            }
        }

    }

    private fun loadNetworkChannels() {
        withProgressMeter("[Kritter] Loading network channels") {
            val expectedArguments = getExpectedArguments(typeOf<NetworkChannel>())
            Platform.getEntrypoints("network", NetworkChannel::class.java)
                .forEach { entry ->
                    val result = entry.resolveEntrypointBasedOnArguments(expectedArguments)
                    // The channel is subscribed to LateInitEvent at priority -100000, so its
                    // initialize() runs when setup() dispatches that event, not during this loop.
                    val e = if (result.isSuccess) runCatching { LateInitEvent.subscribe(-100000, result.getOrThrow()::initialize) }.exceptionOrNull()
                    else result.exceptionOrNull()
                    if (e != null) throwEntrypointException(entry.definingMod, "network", e)
                }
        }
    }

    private fun prepareForInit() {
        withProgressMeter("[Kritter] Preparing for mod initialization", 3) { pm ->
            LateInitEvent.bindEntryPoints("lateinit")
            pm.inc()
            // lateinit entrypoints are bound in every environment. server entrypoints are bound
            // only on the server side.
            if (Loader.ENVIRONMENT == Side.SERVER) {
                DedicatedServerSetupEvent.bindEntryPoints("server")
                pm.inc()
            }
            // client entrypoints are skipped during data generation, so ClientSetupEvent dispatch
            // in startSide(true) then reaches none of them.
            if (Loader.ENVIRONMENT == Side.CLIENT && !IS_DATAGEN) {
                ClientSetupEvent.bindEntryPoints("client")
                pm.inc()
            }
        }
    }

    private fun initializeMods() {
        // Collected before the meter opens so that their count sizes it.
        val entrypoints = Platform.getEntrypoints("init", Function0::class.java)
        withProgressMeter("[Kritter] Mod Initialization", entrypoints.size) { pm ->
            Kritter.LOGGER.debug("Running init entrypoints")
            for (entrypoint in entrypoints) {
                // Each init function is resolved and then called at once, in the order the
                // platform returns them. A resolution failure is wrapped with the defining mod and
                // the "init" key.
                entrypoint.resolveFunction()
                    .getOrElse { e -> throw EntrypointException(entrypoint.definingMod, "init", e) }()
                pm.inc()
            }
            Kritter.LOGGER.debug("Dispatching main init event...")
            // Dispatched only after every init entrypoint has returned.
            InitEvent.getActualDispatcher()()
        }
    }

    /**
     * Subscribes every entrypoint under key name to this event at priority -100000. The cast is
     * needed because the Function0 class literal carries no type arguments. Any resolution or
     * subscription failure throws through throwEntrypointException with the mod and key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Event<() -> Unit>.bindEntryPoints(name: String) {
        val expectedArguments = getExpectedArguments(typeOf<() -> Unit>())
        Platform.getEntrypoints(name, Function0::class.java as Class<() -> Unit>)
            .forEach { entry ->
                val result = entry.resolveEntrypointBasedOnArguments(expectedArguments)
                val e = if (result.isSuccess) runCatching { this.subscribe(-100000, result.getOrThrow()) }.exceptionOrNull()
                else result.exceptionOrNull()
                if (e != null) throwEntrypointException(entry.definingMod, name, e)
            }
    }


    /**
     * Sets isInitPhase back to true around Kritter.init() and the LateInitEvent dispatch, so code
     * running in late init sees the init phase. It is false again once dispatch returns.
     */
    @JvmStatic
    public fun setup() {
        Kritter.LOGGER.debug("Dispatching late init event...")
        val t2 = measureTime {
            withProgressMeter("[Kritter] Late Mod Initialization") {
                isInitPhase = true
                Kritter.init()
                LateInitEvent.getActualDispatcher()()
                isInitPhase = false
            }
        }
        Kritter.LOGGER.debug("Late init event took {}", t2)
    }

    @JvmStatic
    public fun startSide(isClient: Boolean) {
        Kritter.LOGGER.debug("Dispatching sided init event...")
        val t1 = measureTime {
            withProgressMeter("[Kritter] Sided Setup") {
                (if (isClient) ClientSetupEvent else DedicatedServerSetupEvent).getActualDispatcher()()
            }
        }
        Kritter.LOGGER.debug("Sided init event took {}", t1)
    }

    @JvmStatic
    public fun throwModLoadingException(entrypoint: Entrypoint<*>, throwable: Throwable) {
        throw ModLoadingException(
            entrypoint.definingMod,
            throwable,
            "Error loading entrypoint '${entrypoint.name}' of mod '${entrypoint.definingMod.modId}'"
        )
    }

    // Protected events wrap the real event; dispatch through the wrapped one when present.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Event<T>.getActualDispatcher(): T =
        (this as? ProtectedDispatcherEvent<*>)?.event?.dispatcher.let { it as? T } ?: dispatcher
}
