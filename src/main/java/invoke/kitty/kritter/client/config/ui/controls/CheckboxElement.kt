/*
 * Shows a boolean config field as a clickable toggle. Each click flips the cached value and plays
 * the button sound. The outline color and the check or cross symbol follow the current value, and
 * the change reaches the field only when the base class saves.
 */
package invoke.kitty.kritter.client.config.ui.controls

import invoke.kitty.kritter.client.config.ui.ControlElement
import invoke.kitty.kritter.config.ui.controls.Checkbox
import invoke.kitty.kritter.utils.color.Color
import invoke.kitty.kritter.utils.color.lightGreen
import invoke.kitty.kritter.utils.color.red
import invoke.kitty.kritter.utils.color.white
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.Style

class CheckboxElement(
    override val control: Checkbox,
    x: Int,
    y: Int,
    width: Int,
    height: Int,
) : ControlElement<Boolean>(x, y, width, height) {
    override val color: Color
        get() = if (value) lightGreen else red

    override fun renderWidget(graphics: GuiGraphics, x: Int, y: Int, delta: Float) {
        renderBackground(graphics)
        val font = Minecraft.getInstance().font
        renderString(graphics, font, color)
    }

    override fun onClick(x: Double, y: Double) {
        // Goes through the base setter, and with the default checkValue the flip is always kept.
        value = !value
        playDownSound(Minecraft.getInstance().soundManager)
    }

    /**
     * Replaces the empty message given to the base constructor, so renderString draws this symbol.
     */
    override fun getMessage(): Component = Component
        .literal(if (value) "✔" else "✖")
        .withStyle(Style.EMPTY.withColor(white.toInt()).withBold(true))
}
