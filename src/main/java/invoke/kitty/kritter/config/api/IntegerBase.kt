package invoke.kitty.kritter.config.api

/**
 * Describes the base that should be used when the integer number is serialized.
 *
 * The values in the companion object are the common values.
 */
@Target(allowedTargets = [])
@Retention(AnnotationRetention.RUNTIME)
@FormatMetadata
public annotation class IntegerBase(val value: Int) {
  public companion object {
    public const val BINARY: Int = 0b10
    public const val OCTAL: Int = 8
    public const val DECIMAL: Int = 10
    public const val HEXADECIMAL: Int = 16
  }
}
