package invoke.kitty.kritter.platform

actual data class ModDependency(
    actual val modId: String,
    actual val requestedVersion: String,
    actual val kind: ModDependency.Kind,
) {

    actual enum class Kind(actual val soft: Boolean) {
        REQUIRED(false),
        OPTIONAL(true),
        CONFLICTING(true),
        INCOMPATIBLE(false),
    }

    actual fun mod(): Mod? = Loader.getModById(modId)

}
