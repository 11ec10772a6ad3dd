/*
 * Defines the shared validation and decoding message types, each with a mod-scoped id, a severity
 * and a format string whose %s slots take the typed arguments. Ranges, lists and throwables get
 * explicit rendering lambdas; the other messages pass no renderer here.
 */
package invoke.kitty.kritter.config.impl.validation

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.config.validation.MessageType0
import invoke.kitty.kritter.config.validation.MessageType1
import invoke.kitty.kritter.config.validation.MessageType2
import invoke.kitty.kritter.config.validation.Severity

object Messages {

    /**
     * Renders a range with its bounds, so 1..10 becomes "(1 ~ 10)".
     */
    private val RANGE_RENDERER = { it: ClosedRange<*> -> "(${it.start} ~ ${it.endInclusive})" }
    /**
     * Prints the qualified class name, followed by ": message" only when a message exists, e.g.
     * IOException("disk full") gives "java.io.IOException: disk full"; classes without a qualified
     * name, such as anonymous ones, show "<anonymous>".
     */
    private val THROWABLE_RENDERER = { it: Throwable -> "${it::class.qualifiedName ?: "<anonymous>"}${(it.message?.let { ": $it" } ?: "")}" }

    val NOT_IN_RANGE = MessageType1<ClosedRange<*>>(Kritter.modId("not_in_range"), Severity.ERROR, "Value is not in range %s", RANGE_RENDERER)

    val NO_MATCH = MessageType1<Regex>(Kritter.modId("no_match"), Severity.ERROR, "Value does not match pattern: %s")

    /**
     * The allowed values are joined with ", ", so listOf("a", "b") reads "Value has to be one of:
     * a, b".
     */
    val DISALLOWED_VALUE = MessageType1<List<*>>(Kritter.modId("disallowed_value"), Severity.ERROR, "Value has to be one of: %s", { it: List<*> -> it.joinToString() })

    val MUST_BE_POSITIVE = MessageType0(Kritter.modId("must_be_positive"), Severity.ERROR, "Number must be positive")

    val MUST_BE_NEGATIVE = MessageType0(Kritter.modId("must_be_negative"), Severity.ERROR, "Number must be negative")

    val VALUE_LESS_THAN = MessageType1<Comparable<*>>(Kritter.modId("value_less_than"), Severity.ERROR, "Value must be at least %s")

    val VALUE_MORE_THAN = MessageType1<Comparable<*>>(Kritter.modId("value_more_than"), Severity.ERROR, "Value must not be above %s")


    val COLLECTION_TOO_SMALL = MessageType2<String, Int>(Kritter.modId("collection_too_small"), Severity.ERROR, "%s is too small, must contain at least %s items")

    val COLLECTION_TOO_LARGE = MessageType2<String, Int>(Kritter.modId("collection_too_large"), Severity.ERROR, "%s is too large, must contain at most %s items")

    val COLLECTION_SIZE_WRONG = MessageType2<String, Int>(Kritter.modId("collection_size_wrong"), Severity.ERROR, "%s must contain %s items")

    /**
     * Only the second argument, the size range, gets a custom renderer, passed by name so the
     * first is left to the parameter's default.
     */
    val COLLECTION_SIZE_OUT_OF_RANGE = MessageType2<String, IntRange>(Kritter.modId("collection_size_out_of_range"), Severity.ERROR, "%s is out of the range %s", second = RANGE_RENDERER)


    /**
     * Receive and decode failures are FATAL and internal, unlike the public ERROR validation
     * messages above.
     */
    internal val ERROR_RECEIVING_CONFIG = MessageType1<Throwable>(Kritter.modId("error_receiving_config"), Severity.FATAL, "Error encountered receiving config: %s",
        THROWABLE_RENDERER)

    internal val INVALID_VALUE = MessageType1<String>(Kritter.modId("invalid_value"), Severity.ERROR, "Invalid value found while decoding: %s")

    internal val DECODING_ERROR = MessageType1<IllegalArgumentException>(Kritter.modId("decoding_error"), Severity.FATAL, "Error encountered decoding part of config: %s",
        THROWABLE_RENDERER
    )

}
