package invoke.kitty.kritter.utils.color

// Reads the red channel for the RGB codec
internal object ColorCompanionRGBCODECClosure1x1 : (Color) -> Int {
	override fun invoke(color: Color): Int = color.red
}
