/*
 * Covers config validation: the message each built-in validator gives on rejection, warning versus
 * fatal severity, and a custom validator wired in through a key and validatorAccessor. It also
 * checks logging and rollback during reload, message serialization, the mutual exclusion of range,
 * min and max, and the ids of collection-size messages. A rejected value leaves the field at its
 * previous value, with a Failed lastValidationResult that the tests read back.
 */
package invoke.kitty.kritter.config

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.MessageType1
import invoke.kitty.kritter.config.validation.Severity
import invoke.kitty.kritter.config.validation.SimpleValidatorKey
import invoke.kitty.kritter.config.validation.ValidationException
import invoke.kitty.kritter.config.validation.ValidationMessage
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.ValidatorContainer
import invoke.kitty.kritter.config.validation.check
import invoke.kitty.kritter.config.validation.types.AllowedValues
import invoke.kitty.kritter.config.validation.types.CollectionSize
import invoke.kitty.kritter.config.validation.types.InRange
import invoke.kitty.kritter.config.validation.types.Maximum
import invoke.kitty.kritter.config.validation.types.Minimum
import invoke.kitty.kritter.config.validation.types.Sign
import invoke.kitty.kritter.config.validation.types.allowedValues
import invoke.kitty.kritter.config.validation.types.contents
import invoke.kitty.kritter.config.validation.types.max
import invoke.kitty.kritter.config.validation.types.min
import invoke.kitty.kritter.config.validation.types.range
import invoke.kitty.kritter.config.validation.types.regex
import invoke.kitty.kritter.config.validation.types.sign
import invoke.kitty.kritter.config.validation.types.size
import invoke.kitty.kritter.config.validation.validatorAccessor
import kotlinx.serialization.json.Json
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.io.path.writeText

/** Rejects one value with a message of the given severity. */
class Forbid(private val bad: Int, private val severity: Severity) : Validator<Int> {
    /**
     * The key links this validator to the forbid property declared below.
     */
    override val key get() = Key
    /**
     * check gets the condition value != bad, a message type carrying the given severity, and value
     * as the argument for %s.
     */
    override fun validate(field: ConfigField<*>, value: Int) =
        check(value != bad, MessageType1<Int>(ResourceLocation.fromNamespaceAndPath("test", "forbidden"), severity, "%s is forbidden"), value)

    object Key : SimpleValidatorKey<Forbid>("test.forbid")
}

/**
 * Assigning forbid on a field builder installs the validator under Forbid.Key.
 */
var ValidatorContainer<out Int>.forbid by validatorAccessor(Forbid.Key)

class ValidationConfig(id: String) : Config(id, Json5Format.Default) {
    var percent by field(50) { range = 0..100 }
    var low by field(5) { min = 1 }
    var high by field(5) { max = 10 }
    var positive by field(1.0) { sign = Sign.POSITIVE }
    var negative by field(-1.0) { sign = Sign.NEGATIVE }
    var word by field("abc") { regex = Regex("[a-z]+") }
    var pair by field(listOf(1, 2)) {
        size = CollectionSize.Equals(2)
        contents { range = 0..9 }
    }
    var choice by field("red") { allowedValues = AllowedValues("red", "green") }
    // odd only warns on 2, while guarded treats 13 as fatal.
    var odd by field(1) { forbid = Forbid(2, Severity.WARNING) }
    var guarded by field(0) { forbid = Forbid(13, Severity.FATAL) }

    companion object {
        init {
            configDir
        }
    }
}

class ValidationTest {
    /**
     * Throws ClassCastException, failing the test, when the last result was not Failed.
     */
    private fun messages(config: Config, name: String) =
        ((config[name] as ConfigField<*>).lastValidationResult as ValidationResult.Failed).messages

    @Test
    fun `every kind of validator rejects with its message, warnings keep the value and fatal throws`() {
        val c = ValidationConfig("validation/kinds")
        // Each setter writes one invalid value, and exactly one message is read back. The pairs
        // are in the same order as the expected list.
        val rejected = listOf(
            "percent" to { c.percent = 150 }, "low" to { c.low = 0 }, "high" to { c.high = 11 },
            "positive" to { c.positive = -0.5 }, "negative" to { c.negative = 0.5 }, "word" to { c.word = "ABC" }, "pair" to { c.pair = listOf(1) },
            "choice" to { c.choice = "blue" },
        ).map { (name, set) -> set(); messages(c, name).single().messageString }
        // Two items pass the size check, but 20 breaks the contents range 0..9, so this message
        // replaces the size one.
        c.pair = listOf(1, 20)
        assertEquals(
            listOf(
                "Value is not in range (0 ~ 100)", "Value must be at least 1", "Value must not be above 10", "Number must be positive", "Number must be negative",
                "Value does not match pattern: [a-z]+", "List must contain 2 items", "Value has to be one of: red, green",
            ),
            rejected,
        )
        assertEquals("Value is not in range (0 ~ 9)", messages(c, "pair").single().messageString)
        // Every rejected assignment left its default in place.
        assertEquals(listOf(50, 5, 5, 1.0, -1.0, "abc", listOf(1, 2), "red"), listOf(c.percent, c.low, c.high, c.positive, c.negative, c.word, c.pair, c.choice))

        // A WARNING rejection still stores the value.
        c.odd = 2
        assertEquals(2, c.odd)
        assertEquals(Severity.WARNING, messages(c, "odd").single().type.severity)
        // A FATAL rejection throws ValidationException and keeps the old value, 0.
        assertThrows(ValidationException::class.java) { c.guarded = 13 }
        assertEquals(0, c.guarded)

        // toComponent gives a red translatable text with the range text as its argument.
        val message = messages(c, "percent").single()
        assertEquals(
            Component.translatable("config.validation.kritter.not_in_range", "(0 ~ 100)").withStyle(ChatFormatting.RED),
            message.toComponent(),
        )
    }

    @Test
    fun `a load logs rejected fields and a failed load rolls every field back`() {
        // stderr is redirected to capture the log, and the finally block restores it even when an
        // assertion throws.
        val c = ValidationConfig("validation/load").apply { initialize() }
        val file = configDir.resolve("validation/load.json5")
        val err = ByteArrayOutputStream()
        val old = System.err
        System.setErr(PrintStream(err, true))
        try {
            // percent 150 is rejected with ERROR and low's wrong type is logged as FATAL, yet this
            // reload still returns true and word becomes ok.
            file.writeText("{ percent: 150, low: 'x', word: 'ok' }")
            assertTrue(c.reload())
            // guarded 13 trips the fatal Forbid, so reload returns false and word's new value is
            // rolled back as well.
            file.writeText("{ word: 'new', guarded: 13 }")
            assertFalse(c.reload())
        } finally {
            System.setErr(old)
        }
        // Expected: percent and low keep their defaults, word keeps ok from the first reload, and
        // guarded stays 0.
        assertEquals(listOf(50, 5, "ok", 0), listOf(c.percent, c.low, c.word, c.guarded))
        val log = err.toString()
        assertTrue("[ERROR] Field 'percent': Value is not in range (0 ~ 100)" in log) { log }
        assertTrue("[FATAL] Field 'low': Error encountered decoding part of config: " in log) { log }
        assertTrue("Error loading config validation/load" in log) { log }
    }

    @Test
    fun `validation messages keep their text through serialization`() {
        // The JSON must carry the raw template with %s, and the decoded message must give the same
        // text and component.
        val message = Messages.NOT_IN_RANGE(null, 0..1)
        val json = Json.encodeToString(ValidationMessage.serializer(), message)
        assertTrue("Value is not in range %s" in json) { json }
        val decoded = Json.decodeFromString(ValidationMessage.serializer(), json)
        assertEquals(message.messageString, decoded.messageString)
        assertEquals(message.toComponent(), decoded.toComponent())
    }

    @Test
    fun `range, min and max refuse each other in either order`() {
        // The six ordered pairs of distinct setters must each throw while the field is being
        // built.
        val setters = listOf<ValidatorContainer<Int>.() -> Unit>({ range = 0..9 }, { min = 1 }, { max = 8 })
        for (first in setters) for (second in setters) if (first !== second) {
            assertThrows(IllegalArgumentException::class.java) { ConfigField.Builder(5).apply { first(); second() } }
        }
        val keys = listOf(InRange.Key, Minimum.Key, Maximum.Key)
        // Each key's incompatibilities are the other two in listed order; for example, InRange.Key
        // gives Minimum.Key, then Maximum.Key.
        for (key in keys) assertEquals(keys - key, key.incompatibilities.toList())
    }

    @Test
    fun `collection size messages have their own ids`() {
        // Each constant's id path must be its snake_case name.
        assertEquals(
            listOf("collection_too_small", "collection_too_large", "collection_size_wrong", "collection_size_out_of_range"),
            listOf(Messages.COLLECTION_TOO_SMALL, Messages.COLLECTION_TOO_LARGE, Messages.COLLECTION_SIZE_WRONG, Messages.COLLECTION_SIZE_OUT_OF_RANGE).map { it.id.path },
        )
    }
}
