package invoke.kitty.kritter.utils.color

import net.minecraft.world.item.DyeColor

/**
 * Minecraft-specific colors
 */
object MinecraftColors {
    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so this
     * block runs before any color below is registered.
     */
    init {
        // Access a Colors property first so that class is loaded before registering these
        aliceBlue
    }

    /**
     * Dark Blue
     */
    @JvmStatic
    val DarkBlue: Color = registerNamedColor("minecraft:dark_blue", 0x0000AA.rgb)
    /** Dark Green */
    @JvmStatic
    val DarkGreen: Color = registerNamedColor("minecraft:dark_green", 0x00AA00.rgb)
    /** Dark Aqua */
    @JvmStatic
    val DarkAqua: Color = registerNamedColor("minecraft:dark_aqua", 0x00AAAA.rgb)
    /** Dark Red */
    @JvmStatic
    val DarkRed: Color = registerNamedColor("minecraft:dark_red", 0xAA0000.rgb)
    /** Dark Purple */
    @JvmStatic
    val DarkPurple: Color = registerNamedColor("minecraft:dark_purple", 0xAA00AA.rgb)
    /** Gold */
    @JvmStatic
    val Gold: Color = registerNamedColor("minecraft:gold", 0xFFAA00.rgb)
    /** Gray */
    @JvmStatic
    val Gray: Color = registerNamedColor("minecraft:gray", 0xAAAAAA.rgb)
    /** Dark Gray */
    @JvmStatic
    val DarkGray: Color = registerNamedColor("minecraft:dark_gray", 0x555555.rgb)
    /** Blue */
    @JvmStatic
    val Blue: Color = registerNamedColor("minecraft:blue", 0x5555FF.rgb)
    /** Green */
    @JvmStatic
    val Green: Color = registerNamedColor("minecraft:green", 0x55FF55.rgb)
    /** Aqua */
    @JvmStatic
    val Aqua: Color = registerNamedColor("minecraft:aqua", 0x55FFFF.rgb)
    /** Red */
    @JvmStatic
    val Red: Color = registerNamedColor("minecraft:red", 0xFF5555.rgb)
    /** Light Purple */
    @JvmStatic
    val LightPurple: Color = registerNamedColor("minecraft:light_purple", 0xFF55FF.rgb)
    /** Yellow */
    @JvmStatic
    val Yellow: Color = registerNamedColor("minecraft:yellow", 0xFFFF55.rgb)

    /**
     * This block runs after every property above has been initialized, so the named colors are
     * registered before black, white and the dye colors.
     */
    init {
        // Black and white are only registered here and are not exposed as properties of this
        // object.
        registerNamedColor("minecraft:black", black)
        registerNamedColor("minecraft:white", white)

        // Each dye registers three keys under its name: the bare key, one ending in "/text" and
        // one ending in "/firework".
        for (dye in DyeColor.entries) {
            registerNamedColor("minecraft:dye/${dye.name}", dye.asColor())
            registerNamedColor("minecraft:dye/${dye.name}/text", dye.textColorAsColor())
            registerNamedColor("minecraft:dye/${dye.name}/firework", dye.fireworkColorAsColor())
        }
    }
}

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
