package invoke.kitty.kritter.network.api

/**
 * The thread that a packet should be handled on.
 */
enum class HandlerThread { NETWORK, MAIN }
