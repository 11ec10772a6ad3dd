/*
 * Declares a per-tick callback that is told whether it runs client-side.
 */
package invoke.kitty.kritter.blockEntity

interface TickableBlockEntity {
    fun tick(clientSide: Boolean)
}
