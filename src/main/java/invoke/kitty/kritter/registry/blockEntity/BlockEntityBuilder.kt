package invoke.kitty.kritter.registry.blockEntity

import com.mojang.datafixers.types.Type
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceKey
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

/**
 * Builder type used to create [BlockEntityType]s.
 *
 * @param owner the [Registrar] this builder is owned by.
 * @param handler the callback that registers the built entry.
 * @param factory the BE's factory.
 */
class BlockEntityBuilder<BE : BlockEntity>(
	owner: Registrar<BlockEntityType<*>>,
	handler: Registrar.BuilderCallback<BlockEntityType<*>, BlockEntityType<BE>>,
	private val factory: (BlockEntityType<BE>, BlockPos, BlockState) -> BE,
) : Builder<BlockEntityType<*>, BlockEntityType<BE>>(owner, handler) {
	/**
	 * Valid blocks that can use this BE.
	 */
	private val validBlocks = mutableSetOf<() -> Block>()

	/**
	 * Data fixer type passed to the [BlockEntityType], or null for none.
	 */
	var datatype: Type<*>? = null

	/**
	 * Adds a block that can use this BE.
	 *
	 * @param blockSupplier the [Block] getter.
	 */
	fun validBlock(blockSupplier: () -> Block) {
		validBlocks.add(blockSupplier)
	}

	/**
	 * Adds a block that can use this BE.
	 *
	 * @param key the [Block] key.
	 */
	fun validBlock(key: ResourceKey<Block>) {
		validBlock {
			BuiltInRegistries.BLOCK
				.getOptional(key)
				.orElse(Blocks.AIR)
		}
	}

	/**
	 * Adds blocks that can use this BE.
	 *
	 * @param blocks the [Block]s getter.
	 */
	fun validBlocks(vararg blocks: () -> Block) {
		validBlocks.addAll(blocks)
	}

	override fun copyFrom(other: Builder<BlockEntityType<*>, in BlockEntityType<BE>>) {
		(other as? BlockEntityBuilder<*>)?.let {
			validBlocks.addAll(it.validBlocks)
			datatype = it.datatype
		}
		super.copyFrom(other)
	}

	override fun createEntry(): BlockEntityType<BE> {
		val entry = result!!

		return BlockEntityType({ pos, state ->
			factory(
				entry.get(),
				pos,
				state,
			)
		}, validBlocks.mapTo(mutableSetOf()) { it() }, datatype)
	}
}
