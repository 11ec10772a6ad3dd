package invoke.kitty.kritter.utils.color

fun Color.lighter() = mix(white, 0.25f)

fun Color.darker() = mix(black, 0.25f)

fun uwu() {
	val c = blueViolet.green(13).blue(8)
	val d = 0x839f09ae.rgba
	val e = rgb(255, 78, 98)
	val f = hsb(200, 0.7f, 0.3f)
	c.saturation(d.saturation).mix(e.mix(f, .4f))
}
