/*
 * Names a dependency's mod id, version and kind; mod() looks the mod up through Loader on every
 * call.
 */
package invoke.kitty.kritter.platform

data class ModDependency(
    val modId: String,
    val requestedVersion: String,
    val kind: ModDependency.Kind,
) {

    enum class Kind(val soft: Boolean) {
        REQUIRED(false),
        OPTIONAL(true),
        CONFLICTING(true),
        INCOMPATIBLE(false),
    }

    fun mod(): Mod? = Loader.getModById(modId)

}
