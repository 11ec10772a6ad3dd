@file:JvmName("MinecraftColorsKt")

package invoke.kitty.kritter.utils.color

import net.minecraft.world.item.DyeColor

/**
 * Convert a DyeColor to a [Color] representing its texture diffuse color
 */
fun DyeColor.asColor(): Color = this.textureDiffuseColor.toColor()

/**
 * Convert a DyeColor to a [Color] representing its text color
 */
fun DyeColor.textColorAsColor(): Color = this.textColor.rgb

/**
 * Convert a DyeColor to a [Color] representing its firework color
 */
fun DyeColor.fireworkColorAsColor(): Color = this.fireworkColor.rgb
