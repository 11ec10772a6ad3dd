/*
 * Each stage constant is its own event with a separate newEvent delegate, and its listeners run
 * with a LevelRenderContext receiver.
 */
package invoke.kitty.kritter.client.events.render

import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.newEvent

enum class LevelRenderEvent : Event<LevelRenderContext.() -> Unit> by newEvent<LevelRenderContext.() -> Unit>() {
    AfterSetup,
    AfterTerrain,
    AfterEntities,
    AfterBlockEntities,
    AfterParticles,
    End,
}
