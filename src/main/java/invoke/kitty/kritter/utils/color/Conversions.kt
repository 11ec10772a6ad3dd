/*
 * Converts between Color and its packed 32-bit Int or UInt form, and renders a color as hex text.
 */
@file:JvmName("Colors")
@file:JvmMultifileClass
@file:OptIn(ExperimentalStdlibApi::class)

package invoke.kitty.kritter.utils.color

import kotlin.UInt
import kotlin.text.HexFormat
import kotlin.text.toHexString

fun Int.toColor(): Color = Color(this)

/**
 * The UInt bits are reinterpreted as an Int, so values above Int.MAX_VALUE become negative Ints
 * without losing bits.
 */
fun UInt.toColor(): Color = toInt().toColor()

fun Color.toUInt(): UInt = toInt().toUInt()

/**
 * Going through UInt makes the hex output show unsigned digits instead of a leading minus sign for
 * high-bit colors.
 */
fun Color.toHexString(format: HexFormat = Color.HEX_FORMAT): String =
    toUInt().toHexString(format)
