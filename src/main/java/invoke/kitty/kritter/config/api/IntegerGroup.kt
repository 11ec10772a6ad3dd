/*
 * Runtime-retained format metadata carrying one integer; its empty target list permits it on no
 * declaration.
 */
package invoke.kitty.kritter.config.api

@Target(allowedTargets = [])
@Retention(AnnotationRetention.RUNTIME)
@FormatMetadata
public annotation class IntegerGroup(val value: Int)
