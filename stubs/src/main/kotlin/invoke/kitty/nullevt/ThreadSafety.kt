// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: ThreadSafety
package invoke.kitty.nullevt

/**
 * How an event guards changes to its listener list. Either way the list is copy-on-write, so subscribing or
 * unsubscribing during a dispatch is safe (the running dispatch keeps the snapshot it started with).
 */
enum class ThreadSafety {
    /** Changes to the listener list are serialized with a lock; safe from any thread. */
    SYNCHRONIZED,

    /** No lock: changes must come from one thread at a time. */
    NONE,
}
