package invoke.kitty.kritter.utils.color

fun Color.lighter() = mix(Colors.white, 0.25f)

fun Color.darker() = mix(Colors.black, 0.25f)

fun uwu() {
	val c = Colors.blueViolet.green(13).blue(8)
	val d = Colors.rgba(0x839f09ae)
	val e = Colors.rgb(255, 78, 98)
	val f = Colors.hsb(200, 0.7f, 0.3f)
	c.saturation(d.saturation).mix(e.mix(f, .4f))
}
