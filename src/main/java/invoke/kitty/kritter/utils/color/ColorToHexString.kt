/*
 * Turns a Color into text by delegating to its own toHexString.
 */
package invoke.kitty.kritter.utils.color

internal object ColorToHexString : (Color) -> String {
	override fun invoke(color: Color): String = color.toHexString()
}
