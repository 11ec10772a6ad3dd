/*
 * Checks the colour type's packing, parsing, HSB conversion, mixing and codecs, and its links to
 * Minecraft's chat and dye colours. The channel asserts fix the byte order of each packed view,
 * argb, rgb, rgba and abgr, for one colour. Parsing accepts hex strings, colour names and
 * namespaced Minecraft names, and throws IllegalArgumentException otherwise. The combined CODEC
 * must accept each of the three encoded forms.
 */
package invoke.kitty.kritter.utils.color

import com.google.gson.JsonParser
import com.mojang.serialization.JsonOps
import net.minecraft.world.item.DyeColor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** Colours: construction, parsing, HSB, mixing, codecs and the Minecraft palettes. */
class ColorsTest {
    @Test
    fun `colours from ints, channels, hex strings and names`() {
        // The channels are red 0x12, green 0x34, blue 0x56 and alpha 0x78. argb puts alpha in the
        // top byte, which gives 0x78123456.
        val color = rgba(0x12, 0x34, 0x56, 0x78)
        assertEquals(0x78123456, color.argb)
        assertEquals(color, 0x78123456.argb)
        assertEquals(rgb(0x12, 0x34, 0x56), 0x123456.rgb)
        // Read as rgba, red is the top byte and alpha the bottom byte, so 0x12345678 is the same
        // colour.
        assertEquals(color, 0x12345678.rgba)
        // In abgr the bytes are alpha 78, blue 56, green 34, red 12.
        assertEquals(color, 0x78563412.abgr)
        // abgr on a colour is unsigned, hence the u suffix.
        assertEquals(0x78563412u, color.abgr)
        // red() and alpha() return changed copies. The original stays as it was, since the hex
        // check below still expects #78123456.
        assertEquals(rgba(0xFF, 0x34, 0x56, 0x10), color.red(0xFF).alpha(0x10))

        // Hex text is #AARRGGBB, with alpha first.
        assertEquals("#78123456", color.toHexString())
        assertEquals(color, Color.parse(color.toString()))
        // Six digits carry no alpha, and the result must equal rgb with the same channels.
        assertEquals(rgb(0xAB, 0xCD, 0xEF), Color.parse("#ABCDEF"))
        assertEquals(aliceBlue, Color.parse("alice_blue"))
        assertEquals(MinecraftColors.Gold, Color.parse("minecraft:gold"))
        // Five digits are neither six nor eight, so this is rejected.
        assertThrows<IllegalArgumentException> { Color.parse("#12345") }
        assertThrows<IllegalArgumentException> { Color.parse("nocolour") }
    }

    @Test
    fun `HSB reads back what it builds, and mixing moves towards the other colour`() {
        for (hue in listOf(0, 120, 200, 240, 300)) {
            val color = hsb(hue, 0.5f, 0.8f)
            // The checks allow some slack, 1 degree for hue and 0.01 for the others, because the
            // colour is stored as whole channel values.
            assertEquals(hue.toDouble(), color.hue.toDouble(), 1.0, "hue of $color")
            assertEquals(0.5f, color.saturation, 0.01f)
            assertEquals(0.8f, color.brightness, 0.01f)
        }
        assertEquals(rgb(255, 0, 0), hsb(0, 1f, 1f))

        // Halfway from 0 to 255 is 127.5, expected as 128. A quarter of the way is 63.75, expected
        // as 64.
        assertEquals(rgb(128, 128, 128), black.mix(white))
        assertEquals(rgb(64, 64, 64), black.mix(white, 0.25f))
        // These fit a quarter mix towards black or white: 255 × 0.75 = 191.25 gives 191, and 255 ×
        // 0.25 = 63.75 gives 64.
        assertEquals(rgb(191, 191, 191), white.darker())
        assertEquals(rgb(64, 64, 64), black.lighter())
    }

    @Test
    fun `the four codecs`() {
        val color = rgba(1, 2, 3, 4)
        fun <T> json(text: String) = JsonParser.parseString(text)

        // 67174915 is 0x04010203: alpha 4 in the top byte, then red 1, green 2 and blue 3.
        assertEquals(json<Any>("67174915"), Color.VALUE_CODEC.encodeStart(JsonOps.INSTANCE, color).getOrThrow())
        assertEquals(json<Any>("\"#04010203\""), Color.STRING_CODEC.encodeStart(JsonOps.INSTANCE, color).getOrThrow())
        assertEquals(json<Any>("""{"red":1,"green":2,"blue":3,"alpha":4}"""), Color.RGB_CODEC.encodeStart(JsonOps.INSTANCE, color).getOrThrow())
        // The combined CODEC must decode the int, the hex string and the channel object alike.
        for (text in listOf("67174915", "\"#04010203\"", """{"red":1,"green":2,"blue":3,"alpha":4}""")) {
            assertEquals(color, Color.CODEC.parse(JsonOps.INSTANCE, json<Any>(text)).getOrThrow(), text)
        }
        // When alpha is missing from the object form, the result equals rgb(1, 2, 3), so the alpha
        // is whatever rgb gives.
        assertEquals(rgb(1, 2, 3), Color.RGB_CODEC.parse(JsonOps.INSTANCE, json<Any>("""{"red":1,"green":2,"blue":3}""")).getOrThrow())
        assertTrue(Color.STRING_CODEC.parse(JsonOps.INSTANCE, json<Any>("\"nocolour\"")).error().isPresent)
    }

    @Test
    fun `Minecraft's chat and dye colours`() {
        assertEquals(rgb(0, 0, 0xAA), MinecraftColors.DarkBlue)
        assertEquals(rgb(0xFF, 0xAA, 0), MinecraftColors.Gold)
        // textureDiffuseColor is compared with argb, while textColor and fireworkColor are read
        // through rgb.
        assertEquals(DyeColor.RED.textureDiffuseColor, DyeColor.RED.asColor().argb)
        assertEquals(DyeColor.RED.textColor.rgb, DyeColor.RED.textColorAsColor())
        assertEquals(DyeColor.BLUE.fireworkColor.rgb, DyeColor.BLUE.fireworkColorAsColor())
    }
}
