/*
 * `EitherSerializer` checks for this marker to skip its codec path and use the flag-plus-value
 * structure.
 */
package invoke.kitty.kritter.utils

interface PrefersNonDynamicEither
