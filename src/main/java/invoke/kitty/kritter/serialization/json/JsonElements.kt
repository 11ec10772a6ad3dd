/*
 * Converts JSON trees between kotlinx.serialization and Gson, recursing into arrays and objects
 * and mapping primitives by kind. In toGson, a non-string primitive that is not a boolean becomes
 * a Long when its text parses as one and a BigDecimal otherwise, so 42 gives 42L and 1.5 gives
 * BigDecimal 1.5. toKotlinx passes Gson's Number through as is.
 */
package invoke.kitty.kritter.serialization.json

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive as GsonPrimitive
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull as KotlinxNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.JsonArray as KotlinxArray
import kotlinx.serialization.json.JsonObject as KotlinxObject

/** Converts a kotlinx.serialization JSON tree into a Gson one. */
fun toGson(element: JsonElement): com.google.gson.JsonElement = when (element) {
    is KotlinxNull -> JsonNull.INSTANCE
    is JsonPrimitive -> when {
        // Checked first, so a quoted "true" or "12" stays a string.
        element.isString -> GsonPrimitive(element.content)
        // For a non-string primitive, true or false is turned into a Gson boolean.
        element.booleanOrNull != null -> GsonPrimitive(element.booleanOrNull)
        else -> GsonPrimitive(element.content.toLongOrNull() ?: element.content.toBigDecimal())
    }
    is KotlinxArray -> JsonArray().also { array -> element.forEach { array.add(toGson(it)) } }
    is KotlinxObject -> JsonObject().also { obj -> element.forEach { (key, value) -> obj.add(key, toGson(value)) } }
}

/** Converts a Gson JSON tree into a kotlinx.serialization one. */
fun toKotlinx(element: com.google.gson.JsonElement): JsonElement = when {
    // Null, array and object are tested first, so only primitives reach the branches after them.
    element.isJsonNull -> KotlinxNull
    element.isJsonArray -> KotlinxArray(element.asJsonArray.map(::toKotlinx))
    element.isJsonObject -> KotlinxObject(element.asJsonObject.entrySet().associate { (key, value) -> key to toKotlinx(value) })
    element.asJsonPrimitive.isBoolean -> JsonPrimitive(element.asBoolean)
    // The Number Gson holds is handed over without converting it to Long or BigDecimal.
    element.asJsonPrimitive.isNumber -> JsonPrimitive(element.asNumber)
    else -> JsonPrimitive(element.asString)
}
