/*
 * Chat components for config sync and edit outcomes, each a translatable key styled red, dark red
 * or green to show failure, denial or success.
 */
package invoke.kitty.kritter.config.impl.sync

import invoke.kitty.kritter.utils.component.translatable

import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component

val CONFIG_SYNC_FAILED: Component = "messages.kittyconfig.sync.failed".translatable().withStyle(ChatFormatting.RED)
val CONFIG_EDIT_DENIED: Component = "messages.kittyconfig.edit.denied".translatable().withStyle(ChatFormatting.DARK_RED)
val CONFIG_EDIT_FAILED: Component = "messages.kittyconfig.edit.failed".translatable().withStyle(ChatFormatting.RED)
val CONFIG_EDIT_SUCCESS: Component = "messages.kittyconfig.edit.success".translatable().withStyle(ChatFormatting.GREEN)
