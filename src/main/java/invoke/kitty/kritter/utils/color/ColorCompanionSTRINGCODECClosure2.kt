package invoke.kitty.kritter.utils.color

internal object ColorCompanionSTRINGCODECClosure2 : (Color) -> String {
	override fun invoke(color: Color): String = color.toHexString()
}
