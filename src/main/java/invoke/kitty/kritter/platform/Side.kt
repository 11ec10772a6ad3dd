/*
 * Names the two runtime sides, client and server.
 */
package invoke.kitty.kritter.platform

enum class Side {
    CLIENT, SERVER
}
