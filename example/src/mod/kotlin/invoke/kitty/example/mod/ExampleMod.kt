/*
 * Registers the example mod's content and behaviour through Kritter. Registrars hold the block,
 * item, tab, block entity, particle and recipe serializer entries, and each entry's builder
 * attaches color providers, a renderer or a particle factory. A synced config supplies the
 * greeting that the network channel sends back to a client that greets the server after joining.
 * The top-level functions are the mod's entrypoints. init hooks the gem kind loader into data
 * reloads and adds a client key mapping, clientInit registers the gem model decoder and the join
 * greeting, and the others only log their stage.
 */
package invoke.kitty.example.mod

import com.google.gson.JsonParser
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.serialization.Codec
import com.mojang.serialization.Dynamic
import com.mojang.serialization.JsonOps
import invoke.kitty.kritter.blockEntity.BlockWithEntity
import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.client.keybinds.registerKeyMapping
import invoke.kitty.kritter.client.model.ModelLoadingContext
import invoke.kitty.kritter.client.model.ModelLoadingPlugin
import invoke.kitty.kritter.client.model.registerModelDecoder
import invoke.kitty.kritter.config.api.SyncedConfig
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.validation.types.range
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.create
import invoke.kitty.kritter.platform.common.BlockColorProvider
import invoke.kitty.kritter.platform.common.ItemColorProvider
import invoke.kitty.kritter.platform.forge.EntrypointHandler
import invoke.kitty.kritter.recipes.KRecipeSerializer
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.entry
import invoke.kitty.kritter.registry.api.entry.key
import invoke.kitty.kritter.registry.block.block
import invoke.kitty.kritter.registry.block.colorProvider
import invoke.kitty.kritter.registry.blockEntity.blockEntity
import invoke.kitty.kritter.registry.blockEntity.renderer
import invoke.kitty.kritter.registry.creativeTab.creativeTab
import invoke.kitty.kritter.registry.item.colorProvider
import invoke.kitty.kritter.registry.item.item
import invoke.kitty.kritter.registry.misc.factory
import invoke.kitty.kritter.registry.misc.simpleParticleType
import invoke.kitty.kritter.resources.CodecDataLoader
import invoke.kitty.kritter.utils.clientOnly
import kotlinx.serialization.Serializable
import net.minecraft.client.KeyMapping
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.Particle
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.client.resources.model.Material
import net.minecraft.client.resources.model.ModelBaker
import net.minecraft.client.resources.model.ModelState
import net.minecraft.client.resources.model.UnbakedModel
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeInput
import net.minecraft.world.level.BlockAndTintGetter
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.AddReloadListenerEvent
import java.io.BufferedReader
import java.util.function.Function

const val MOD_ID = "examplemod"

/** The example mod's @Mod class: FML constructs it; Kritter does the rest from the entrypoints in its mods.toml. */
@Mod(MOD_ID)
class ExampleMod

/** A server config synced to every client that joins. */
object ExampleConfig : SyncedConfig(MOD_ID, Json5Format.Default) {
    /**
     * Read by the server's packet handler when it answers a client, and printed by lateInit and
     * the client's join listener.
     */
    var greeting by field("Hello from the server") { comment = "What the server greets joining players with" }
    /**
     * range sets 1..64 as the span the validator checks, and the default of 16 lies inside it.
     */
    var maxGems by field(16) {
        comment = "How many gems a player may carry"
        range = 1..64
    }
}

/** The mod's content: a block with its item and a block entity, an item, a creative tab, a particle and a recipe serializer. */
object ExampleContent {
    @JvmField
    val BLOCKS = Registrar(MOD_ID, Registries.BLOCK)

    @JvmField
    val ITEMS = Registrar(MOD_ID, Registries.ITEM)

    @JvmField
    val TABS = Registrar(MOD_ID, Registries.CREATIVE_MODE_TAB)

    @JvmField
    val BLOCK_ENTITIES = Registrar(MOD_ID, Registries.BLOCK_ENTITY_TYPE)

    @JvmField
    val PARTICLES = Registrar(MOD_ID, Registries.PARTICLE_TYPE)

    @JvmField
    val RECIPE_SERIALIZERS = Registrar(MOD_ID, Registries.RECIPE_SERIALIZER)

    /**
     * Built from GemBlock's constructor. The color provider returns GEM_COLOR whatever the state,
     * position or tint index, and item() gives the block its item.
     */
    val GEM_BLOCK = BLOCKS.block("gem_block", ::GemBlock) {
        colorProvider(object : BlockColorProvider<Block> {
            override fun getColor(block: Block, state: BlockState, view: BlockAndTintGetter?, pos: BlockPos?, tintIndex: Int) = GEM_COLOR
        })
        item()
    }
    /**
     * A plain Item under the id gem, tinted GEM_COLOR for any stack and tint index, so the block
     * and the item are tinted alike.
     */
    val GEM = ITEMS.item("gem", ::Item) {
        colorProvider(object : ItemColorProvider<Item> {
            override fun getColor(item: Item, stack: ItemStack, tintIndex: Int) = GEM_COLOR
        })
    }
    /**
     * validBlock and renderer take lambdas, so GEM_BLOCK.get() runs only when the builder calls
     * them, not while ExampleContent initializes.
     */
    val GEM_BLOCK_ENTITY = BLOCK_ENTITIES.blockEntity("gem_block", ::GemBlockEntity) {
        validBlock { GEM_BLOCK.get() }
        renderer { GemRenderer }
    }
    /**
     * icon and displayItems are lambdas too; the unary plus adds the gem item to the tab's
     * listing.
     */
    val TAB = TABS.creativeTab("gems") {
        icon { ItemStack(GEM.get()) }
        displayItems { +GEM.get() }
    }
    /**
     * The factory ignores its first argument and its last three, and passes only the level and
     * position to Sparkle.
     */
    val SPARKLE = PARTICLES.simpleParticleType("sparkle") {
        factory { _, level, x, y, z, _, _, _ -> Sparkle(level, x, y, z) }
    }
    /**
     * A generic entry: the lambda makes the KRecipeSerializer for GemCuttingRecipe when the entry
     * is created.
     */
    val GEM_CUTTING = RECIPE_SERIALIZERS.entry("gem_cutting", { KRecipeSerializer<GemCuttingRecipe>() })
}

/**
 * The delegate gets the block entity type through a lambda. GEM_BLOCK_ENTITY names GEM_BLOCK and
 * GemBlock names GEM_BLOCK_ENTITY, and because both sides use lambdas, neither entry is read while
 * the other is being built.
 */
class GemBlock(properties: BlockBehaviour.Properties) : Block(properties), BlockWithEntity<GemBlockEntity> by BlockWithEntity({ ExampleContent.GEM_BLOCK_ENTITY.get() })

/**
 * Holds no state of its own; the constructor has the (type, pos, state) shape that blockEntity
 * receives as ::GemBlockEntity.
 */
class GemBlockEntity(type: BlockEntityType<GemBlockEntity>, pos: BlockPos, state: BlockState) : BlockEntity(type, pos, state)

/** Draws nothing here: the stand-in has no renderer, so it says when it is called. */
object GemRenderer : BlockEntityRenderer<GemBlockEntity> {
    // The message includes blockPos, so several gem blocks can be told apart in the log.
    override fun render(blockEntity: GemBlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int) =
        println("[examplemod] rendering the gem block at ${blockEntity.blockPos}")
}

/**
 * A bare Particle at the given position; SPARKLE's factory is the only caller shown.
 */
class Sparkle(level: ClientLevel, x: Double, y: Double, z: Double) : Particle(level, x, y, z)

/** A recipe of the mod's own kind, read from `data/<ns>/recipe/` through [ExampleContent.GEM_CUTTING]. */
@Serializable
data class GemCuttingRecipe(val gem: String, val result: String, val count: Int = 1) : Recipe<RecipeInput>

/**
 * Neither field has a default, so every gem kind entry must give both name and hardness.
 */
@Serializable
data class GemKind(val name: String, val hardness: Int)

/** The gem kinds in `data/<ns>/gem_kinds/`, read on each data reload. */
object GemKinds : CodecDataLoader<GemKind>(GemKind.serializer(), "gem_kinds") {
    /**
     * Parses each file as JSON with Gson and wraps the tree in a Dynamic over JsonOps, the form
     * the loader decodes GemKind from.
     */
    override fun read(reader: BufferedReader): Dynamic<*> = Dynamic(JsonOps.INSTANCE, JsonParser.parseReader(reader))

    /**
     * Prints only the decoded kinds' names; the resource locations that key the map are not used.
     */
    override suspend fun apply(data: Map<ResourceLocation, GemKind>, resourceManager: ResourceManager, profiler: ProfilerFiller) =
        println("[examplemod] gem kinds: ${data.values.map { it.name }}")
}

/** A model with facets, decoded from `{"loader": "examplemod:gem", "facets": n}` or made by [GemModelPlugin]. */
data class GemModel(val facets: Int) : UnbakedModel {
    /**
     * No parents or textures to load, so the model has no dependencies and resolveParents does
     * nothing.
     */
    override fun getDependencies(): Collection<ResourceLocation> = emptyList()
    override fun resolveParents(resolver: Function<ResourceLocation, UnbakedModel>) {}
    /**
     * Bakes to an anonymous BakedModel that keeps the interface's defaults; facets does not reach
     * the baked result.
     */
    override fun bake(baker: ModelBaker, spriteGetter: Function<Material, TextureAtlasSprite>, state: ModelState): BakedModel = object : BakedModel {}
}

/** The `model-loading-plugin` entrypoint: an extra model it resolves itself, the gem block's model, and what it is handed. */
object GemModelPlugin : ModelLoadingPlugin {
    /**
     * Registers one listener per stage. Each listener hands back the model it received, except
     * resolveModels, which produces one.
     */
    override fun ModelLoadingContext.onInitializePlugin() {
        println("[examplemod] model plugin initialized")
        +ResourceLocation.fromNamespaceAndPath(MOD_ID, "item/gem_halo")
        // Returns null for any other id. Only the path is compared, so gem_halo under any
        // namespace gets GemModel(1) as well.
        resolveModels.calls { _, id -> if (id.path == "item/gem_halo") GemModel(1).also { println("[examplemod] resolved $id") } else null }
        // also returns the model untouched. The listener only logs GemModel instances, for example
        // the halo with 1 facet.
        modifyModelsOnLoad.calls { _, model -> model.also { if (it is GemModel) println("[examplemod] loaded a gem model with ${it.facets} facets") } }
        // Only the block's default state is given a model here: a GemModel with 12 facets.
        registerBlockStates(ExampleContent.GEM_BLOCK.get()) { it.run { block.defaultBlockState().model = GemModel(12) } }
        // Logs the left side of the id and the facet count, so the gem block shows 12 facets and
        // the halo shows 1.
        modifyModelsBeforeBake.calls { context, model -> model.also { if (it is GemModel) println("[examplemod] baking ${context.id.left} (${it.facets} facets)") } }
        // Tests sourceModel, because the baked result is an anonymous BakedModel that no longer
        // shows it came from a GemModel.
        modifyModelsAfterBake.calls { context, baked -> baked.also { if (context.sourceModel is GemModel) println("[examplemod] baked ${context.id.left}") } }
    }
}

/**
 * The only packet type, used in both directions: a client sends its own text, and the server
 * replies with ExampleConfig.greeting.
 */
@Serializable
data class Greeting(val text: String)

/** The mod's channel: the client greets the server, which answers with the configured greeting. */
object ExampleNetwork {
    /**
     * Registers Greeting once for each direction on the main channel.
     */
    @JvmField
    val CHANNEL: NetworkChannel = create(ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"), 1) {
        // Server side: logs the sender's profile name and replies to that player alone. The lambda
        // can use CHANNEL because it runs after the property has been assigned.
        playC2S<Greeting> { packet, _, player ->
            println("[examplemod] server got '${packet.text}' from ${player.gameProfile.name}")
            ExampleNetwork.CHANNEL.sendToPlayer(player, Greeting(ExampleConfig.greeting))
        }
        // Client side: only logs the text it receives.
        playS2C<Greeting> { packet -> println("[examplemod] client got '${packet.text}'") }
    }
}

/**
 * Shared by the block and item color providers.
 */
const val GEM_COLOR = 0x55FFFF

/**
 * Runs the init entrypoint's work.
 */
fun init() {
    println("[examplemod] init entrypoint")
    // Adds GemKinds each time the reload event fires, which is how the gem kinds are read again on
    // every data reload.
    NeoForge.EVENT_BUS.addListener { event: AddReloadListenerEvent -> event.addListener(GemKinds) }
    // clientOnly confines the key mapping registration to the client.
    clientOnly { registerKeyMapping(KeyMapping("key.examplemod.greet", 71, "key.categories.examplemod")) }
}

/**
 * Reads GEM_BLOCK's key rather than calling get(), and prints its registry location along with the
 * current greeting.
 */
fun lateInit() = println("[examplemod] lateinit entrypoint: greeting '${ExampleConfig.greeting}', gem block ${ExampleContent.GEM_BLOCK.key.location()}")

/** On the client: the gem model loader, and a greeting to the server on joining it. */
fun clientInit() {
    // Runs the client entrypoint's work.
    println("[examplemod] client entrypoint")
    // Decodes models whose loader is examplemod:gem: the int field facets goes through ::GemModel
    // and encodes back through the facets getter, so {"facets": 6} becomes GemModel(6).
    registerModelDecoder(ResourceLocation.fromNamespaceAndPath(MOD_ID, "gem"), Codec.INT.fieldOf("facets").xmap(::GemModel, GemModel::facets))
    // On each join the client greets the server with the player's name. The server's playC2S
    // handler then replies, and the playS2C handler logs that reply.
    ClientConnectionEvents.Join.calls { _, player ->
        println("[examplemod] joined as ${player.gameProfile.name}; synced greeting '${ExampleConfig.greeting}'")
        ExampleNetwork.CHANNEL.sendToServer(Greeting("Hello from ${player.gameProfile.name}"))
    }
}

/**
 * Only logs the server entrypoint stage.
 */
fun serverInit() = println("[examplemod] server entrypoint")

@EntrypointHandler("init")
fun annotatedInit() = println("[examplemod] @EntrypointHandler init")
