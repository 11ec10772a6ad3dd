/*
 * Builds a block sound type whose five sound events come from suppliers, resolved the first time
 * each getter is called rather than at construction. Each overridden getter reads its own lazy
 * holder, and volume and pitch pass straight to the superclass.
 */
package invoke.kitty.kritter.utils.sounds

import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundEvents
import net.minecraft.world.level.block.SoundType

// The superclass gets placeholder sounds; the real ones are supplied on first access.
class LazySoundType(
    volume: Float,
    pitch: Float,
    breakSound: () -> SoundEvent,
    stepSound: () -> SoundEvent,
    placeSound: () -> SoundEvent,
    hitSound: () -> SoundEvent,
    fallSound: () -> SoundEvent
) : SoundType(
    volume, pitch, SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY, SoundEvents.EMPTY
) {
    /**
     * PUBLICATION mode lets racing first calls each run the supplier, but all callers then get the
     * single value that was stored first.
     */
    private val breakSound = lazy(LazyThreadSafetyMode.PUBLICATION, breakSound)
    private val stepSound = lazy(LazyThreadSafetyMode.PUBLICATION, stepSound)
    private val placeSound = lazy(LazyThreadSafetyMode.PUBLICATION, placeSound)
    private val hitSound = lazy(LazyThreadSafetyMode.PUBLICATION, hitSound)
    private val fallSound = lazy(LazyThreadSafetyMode.PUBLICATION, fallSound)

    override fun getBreakSound(): SoundEvent {
        return breakSound.value
    }

    override fun getStepSound(): SoundEvent {
        return stepSound.value
    }

    override fun getPlaceSound(): SoundEvent {
        return placeSound.value
    }

    override fun getHitSound(): SoundEvent {
        return hitSound.value
    }

    /**
     * Like the other getters, repeated calls return the same cached event without running the
     * supplier again.
     */
    override fun getFallSound(): SoundEvent {
        return fallSound.value
    }
}
