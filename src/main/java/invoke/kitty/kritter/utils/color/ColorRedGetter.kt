package invoke.kitty.kritter.utils.color

// Reads the red channel for the RGB codec
internal object ColorRedGetter : (Color) -> Int {
	/**
	 * Single shared instance; callers pass it wherever a (Color) -> Int fits.
	 */
	override fun invoke(color: Color): Int = color.red
}
