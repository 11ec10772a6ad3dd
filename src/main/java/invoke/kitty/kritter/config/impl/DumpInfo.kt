/*
 * Mutable state bundle: indentation count, a StringBuilder, and an isFirst flag that starts true.
 */
package invoke.kitty.kritter.config.impl

internal class DumpInfo(
    var indentation: Int,
    val builder: StringBuilder,
    var isFirst: Boolean = true
)
