/*
 * Provides the base widget for a config screen entry that edits one field of type T. The widget
 * keeps its own copy of the field's value, read lazily and replaced only when checkValue accepts
 * the field's validation result. The field itself is written only when save runs through doSave.
 * The render helpers draw a background that changes on hover or focus, outlined in the subclass's
 * color, and the message as scrolling text.
 */
package invoke.kitty.kritter.client.config.ui

import invoke.kitty.kritter.config.ui.Control
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.utils.color.Color
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.narration.NarratedElementType
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.network.chat.Component

abstract class ControlElement<T : Any>(x: Int, y: Int, width: Int, height: Int) :
    AbstractWidget(x, y, width, height, Component.empty()) {

    abstract val control: Control<T>

    // Read on first use: subclasses only provide the control after this constructor has run.
    private var current: T? = null
    var value: T
        get() = current ?: control.field.value.also { current = it }
        /**
         * Assignments are validated, and a rejected value leaves the cached one unchanged.
         */
        protected set(value) {
            if (checkValue(value, control.field.validate(value))) current = value
        }

    override fun updateWidgetNarration(output: NarrationElementOutput) {
        output.add(NarratedElementType.TITLE, control.field.name)
    }

    /**
     * By default this accepts every value, whatever the validation result.
     */
    protected open fun checkValue(value: T, result: ValidationResult): Boolean = true

    /**
     * Lets module code trigger the protected, overridable save.
     */
    internal fun doSave() = save()

    protected open fun save() {
        control.field.value = value
    }

    abstract val color: Color
    fun renderBackground(graphics: GuiGraphics) {
        if (isHoveredOrFocused) graphics.fill(x, y, x + width, y + height, 0xD0000010.toInt())
        else graphics.fill(x, y, x + width, y + height, 0xD0101010.toInt())
        graphics.renderOutline(x + 1, y + 1, width - 2, height - 2, color.toInt())
    }

    fun renderString(graphics: GuiGraphics, font: Font, color: Color) {
        renderScrollingString(graphics, font, 2, color.toInt())
    }
}
