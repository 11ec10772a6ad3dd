/*
 * Declares two level-renderer events: a reload with no arguments, and a resize carrying width and
 * height.
 */
package invoke.kitty.kritter.client.events.render

import invoke.kitty.nullevt.newEvent
import kotlin.jvm.JvmField

@JvmField
val ReloadLevelRendererEvent = newEvent<() -> Unit>()

@JvmField
val ResizeLevelRendererEvent = newEvent<(width: Int, height: Int) -> Unit>()
