package invoke.kitty.kritter.utils.color

// Reads the green channel for the RGB codec
internal object ColorGreenGetter : (Color) -> Int {
	/**
	 * Being an object, it is one shared instance of (Color) -> Int.
	 */
	override fun invoke(color: Color): Int = color.green
}
