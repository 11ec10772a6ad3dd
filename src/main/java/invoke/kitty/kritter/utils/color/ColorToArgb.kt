/*
 * Reads a Color's packed argb Int, the opposite direction to ColorFromArgb.
 */
package invoke.kitty.kritter.utils.color

internal object ColorToArgb : (Color) -> Int {
	override fun invoke(color: Color): Int = color.argb
}
