package invoke.kitty.kritter.utils.dsl

/**
 * Annotation used for DSL code of [net.minecraft.world.item.CreativeModeTab]'s
 */
@DslMarker
annotation class CreativeTabDsl
