package invoke.kitty.kritter.utils.color

// Color's constructor as a function for the value codec
internal object ColorFromArgb : (Int) -> Color {
	/**
	 * Passes the argb int straight to Color, without masking any channel here.
	 */
	override fun invoke(argb: Int): Color = Color(argb)
}
