/*
 * Holds the top-level fields of a model JSON and moves them between JSON and Kotlin through
 * MAP_CODEC. On decode, absent "parent", "gui_light" and "ambientocclusion" keys arrive as empty
 * Optionals, and the secondary constructor turns them into nulls. On encode, the getters wrap
 * those nulls back into Optionals, so each null field is written as an absent key.
 */
package invoke.kitty.kritter.client.model

import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.renderer.block.model.ItemOverride
import net.minecraft.client.renderer.block.model.ItemTransforms
import net.minecraft.resources.ResourceLocation

data class DefaultModelData(
    val parent: ResourceLocation?,
    val guiLight: BlockModel.GuiLight?,
    val itemDisplay: ItemTransforms,
    val overrides: List<ItemOverride>,
    val ambientOcclusion: Boolean?
) {
    /**
     * Used by the codec to unwrap the optional fields
     */
    @Suppress("UNUSED")
    constructor(
        parent: Optional<ResourceLocation>,
        guiLight: Optional<BlockModel.GuiLight>,
        itemDisplay: ItemTransforms,
        overrides: List<ItemOverride>,
        ao: Optional<Boolean>,
    ) : this(
        parent = parent.getOrNull(),
        guiLight = guiLight.getOrNull(),
        itemDisplay = itemDisplay,
        overrides = overrides,
        ambientOcclusion = ao.getOrNull(),
    )

    companion object {

        // The order of fields in group must match the secondary constructor's parameter order,
        // since that Optional-typed signature is the one ::DefaultModelData resolves to. A missing
        // "display" key decodes as ItemTransforms.NO_TRANSFORMS, and a missing "overrides" key
        // decodes as an empty list, never null.
        val MAP_CODEC: MapCodec<DefaultModelData> =
            RecordCodecBuilder.mapCodec { instance ->
                instance.group(
                    ResourceLocation.CODEC.optionalFieldOf("parent").forGetter { Optional.ofNullable(it.parent) },
                    ModelCodecs.GUI_LIGHT.optionalFieldOf("gui_light").forGetter { Optional.ofNullable(it.guiLight) },
                    ModelCodecs.ITEM_TRANSFORMS.optionalFieldOf("display", ItemTransforms.NO_TRANSFORMS)
                        .forGetter { it.itemDisplay },
                    ModelCodecs.ITEM_OVERRIDE.listOf().optionalFieldOf("overrides", listOf())
                        .forGetter { it.overrides },
                    Codec.BOOL.optionalFieldOf("ambientocclusion").forGetter { Optional.ofNullable(it.ambientOcclusion) }
                ).apply(instance, ::DefaultModelData)
            }
    }
}
