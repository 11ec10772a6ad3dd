package invoke.kitty.kritter.utils.color

internal object ColorCompanionVALUECODECClosure2 : (Color) -> Int {
	override fun invoke(color: Color): Int = color.argb
}
