package invoke.kitty.kritter.config.impl.sync

import invoke.kitty.kritter.utils.component.translatable

import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component

val CONFIG_SYNC_FAILED: Component = translatable("messages.kittyconfig.sync.failed").withStyle(ChatFormatting.RED)
val CONFIG_EDIT_DENIED: Component = translatable("messages.kittyconfig.edit.denied").withStyle(ChatFormatting.DARK_RED)
val CONFIG_EDIT_FAILED: Component = translatable("messages.kittyconfig.edit.failed").withStyle(ChatFormatting.RED)
val CONFIG_EDIT_SUCCESS: Component = translatable("messages.kittyconfig.edit.success").withStyle(ChatFormatting.GREEN)
