package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.platform.Side

enum class ConfigSide constructor(vararg sidesToLoad: Side) {
    /** Loaded on server and propagated to client when connected */
    SERVER(Side.SERVER, Side.CLIENT),

    /** Loaded in both sides: owned by the server on servers, and the client on clients */
    COMMON(Side.SERVER, Side.CLIENT),

    /** Loaded on client only */
    CLIENT(Side.CLIENT),
    ;

    private val sides = setOf(*sidesToLoad)
    fun shouldLoadIn(side: Side) = side in sides
}
