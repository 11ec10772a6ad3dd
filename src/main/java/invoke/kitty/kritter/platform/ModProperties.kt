/*
 * Unchecked casts of a PropertyValue to one concrete shape; a wrong shape, or a Primitive holding
 * another type, throws ClassCastException.
 */
package invoke.kitty.kritter.platform

val PropertyValue.asString: String get() = (this as PropertyValue.Primitive).value as String
val PropertyValue.asNumber: Number get() = (this as PropertyValue.Primitive).value as Number
val PropertyValue.asBoolean: Boolean get() = (this as PropertyValue.Primitive).value as Boolean
inline val PropertyValue.asArray: PropertyValue.Array get() = this as PropertyValue.Array
inline val PropertyValue.asObject: PropertyValue.Object get() = this as PropertyValue.Object
