// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: ReturnValue
package invoke.kitty.nullevt.api

/**
 * Marks the parameter of an event's function type that carries the running result: the dispatcher passes its own
 * argument to the first listener, each listener's result to the next one in that slot, and returns the last result.
 *
 * `typeOf()` drops type annotations, so for function types the slot is also found without it: on an event with no
 * cancellation strategy and a non-`Unit` result, it is the last parameter whose class is the result's class.
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class ReturnValue
