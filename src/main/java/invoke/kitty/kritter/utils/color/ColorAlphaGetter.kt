package invoke.kitty.kritter.utils.color

// Reads the alpha channel for the RGB codec
internal object ColorAlphaGetter : (Color) -> Int {
	/**
	 * As an object, one shared function instance serves every caller.
	 */
	override fun invoke(color: Color): Int = color.alpha
}
