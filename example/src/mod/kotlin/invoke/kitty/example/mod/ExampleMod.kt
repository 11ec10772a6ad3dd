package invoke.kitty.example.mod

import com.mojang.blaze3d.vertex.PoseStack
import invoke.kitty.kritter.blockEntity.BlockWithEntity
import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.client.keybinds.registerKeyMapping
import invoke.kitty.kritter.config.api.SyncedConfig
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.validation.types.range
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.create
import invoke.kitty.kritter.platform.common.BlockColorProvider
import invoke.kitty.kritter.platform.common.ItemColorProvider
import invoke.kitty.kritter.platform.forge.EntrypointHandler
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.key
import invoke.kitty.kritter.registry.block.block
import invoke.kitty.kritter.registry.blockEntity.blockEntity
import invoke.kitty.kritter.registry.blockEntity.renderer
import invoke.kitty.kritter.registry.block.colorProvider
import invoke.kitty.kritter.registry.creativeTab.creativeTab
import invoke.kitty.kritter.registry.item.colorProvider
import invoke.kitty.kritter.registry.item.item
import invoke.kitty.kritter.utils.clientOnly
import kotlinx.serialization.Serializable
import net.minecraft.client.KeyMapping
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.BlockAndTintGetter
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.fml.common.Mod

const val MOD_ID = "examplemod"

/** The example mod's @Mod class: FML constructs it; Kritter does the rest from the entrypoints in its mods.toml. */
@Mod(MOD_ID)
class ExampleMod

/** A server config synced to every client that joins. */
object ExampleConfig : SyncedConfig(MOD_ID, Json5Format.Default) {
    var greeting by field("Hello from the server") { comment = "What the server greets joining players with" }
    var maxGems by field(16) {
        comment = "How many gems a player may carry"
        range = 1..64
    }
}

/** The mod's content: a block with its item and a block entity, an item, and a creative tab. */
object ExampleContent {
    @JvmField
    val BLOCKS = Registrar(MOD_ID, Registries.BLOCK)

    @JvmField
    val ITEMS = Registrar(MOD_ID, Registries.ITEM)

    @JvmField
    val TABS = Registrar(MOD_ID, Registries.CREATIVE_MODE_TAB)

    @JvmField
    val BLOCK_ENTITIES = Registrar(MOD_ID, Registries.BLOCK_ENTITY_TYPE)

    val GEM_BLOCK = BLOCKS.block("gem_block", ::GemBlock) {
        colorProvider(object : BlockColorProvider<Block> {
            override fun getColor(block: Block, state: BlockState, view: BlockAndTintGetter?, pos: BlockPos?, tintIndex: Int) = GEM_COLOR
        })
    }
    val GEM = ITEMS.item("gem", ::Item) {
        colorProvider(object : ItemColorProvider<Item> {
            override fun getColor(item: Item, stack: ItemStack, tintIndex: Int) = GEM_COLOR
        })
    }
    val GEM_BLOCK_ENTITY = BLOCK_ENTITIES.blockEntity("gem_block", ::GemBlockEntity) {
        validBlock { GEM_BLOCK.get() }
        renderer { GemRenderer }
    }
    val TAB = TABS.creativeTab("gems") {
        icon { ItemStack(GEM.get()) }
        displayItems { +GEM.get() }
    }
}

class GemBlock(properties: BlockBehaviour.Properties) : Block(properties), BlockWithEntity<GemBlockEntity> by BlockWithEntity({ ExampleContent.GEM_BLOCK_ENTITY.get() })

class GemBlockEntity(type: BlockEntityType<GemBlockEntity>, pos: BlockPos, state: BlockState) : BlockEntity(type, pos, state)

/** Draws nothing here: the stand-in has no renderer, so it says when it is called. */
object GemRenderer : BlockEntityRenderer<GemBlockEntity> {
    override fun render(blockEntity: GemBlockEntity, partialTick: Float, poseStack: PoseStack, bufferSource: MultiBufferSource, packedLight: Int, packedOverlay: Int) =
        println("[examplemod] rendering the gem block at ${blockEntity.blockPos}")
}

@Serializable
data class Greeting(val text: String)

/** The mod's channel: the client greets the server, which answers with the configured greeting. */
object ExampleNetwork {
    @JvmField
    val CHANNEL: NetworkChannel = create(ResourceLocation.fromNamespaceAndPath(MOD_ID, "main"), 1) {
        playC2S<Greeting> { packet, _, player ->
            println("[examplemod] server got '${packet.text}' from ${player.gameProfile.name}")
            ExampleNetwork.CHANNEL.sendToPlayer(player, Greeting(ExampleConfig.greeting))
        }
        playS2C<Greeting> { packet -> println("[examplemod] client got '${packet.text}'") }
    }
}

const val GEM_COLOR = 0x55FFFF

fun init() {
    println("[examplemod] init entrypoint")
    clientOnly { registerKeyMapping(KeyMapping("key.examplemod.greet", 71, "key.categories.examplemod")) }
}

fun lateInit() = println("[examplemod] lateinit entrypoint: greeting '${ExampleConfig.greeting}', gem block ${ExampleContent.GEM_BLOCK.key.location()}")

/** On the client: greet the server on joining it. */
fun clientInit() {
    println("[examplemod] client entrypoint")
    ClientConnectionEvents.Join.calls { _, player ->
        println("[examplemod] joined as ${player.gameProfile.name}; synced greeting '${ExampleConfig.greeting}'")
        ExampleNetwork.CHANNEL.sendToServer(Greeting("Hello from ${player.gameProfile.name}"))
    }
}

fun serverInit() = println("[examplemod] server entrypoint")

@EntrypointHandler("init")
fun annotatedInit() = println("[examplemod] @EntrypointHandler init")
