package invoke.kitty.kritter.network.impl.platform
