@file:JvmName("BlockWithEntityKt")

package invoke.kitty.kritter.blockEntity

import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType

inline fun <reified BE : BlockEntity> BlockWithEntity(
    crossinline type: () -> BlockEntityType<BE>
): BlockWithEntity<BE> = object : BlockWithEntity<BE> {
    override fun blockEntityType(): BlockEntityType<BE> =
        type()
    override val blockEntityClass: Class<BE>
        get() = BE::class.java
}
