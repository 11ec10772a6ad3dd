package invoke.kitty.kritter.utils.color

// Reads the blue channel for the RGB codec
internal object ColorBlueGetter : (Color) -> Int {
	/**
	 * A singleton object implementing the function type, so every reference shares one instance.
	 */
	override fun invoke(color: Color): Int = color.blue
}
