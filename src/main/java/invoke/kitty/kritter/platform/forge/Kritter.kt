package invoke.kitty.kritter.platform.forge

import net.neoforged.fml.common.Mod

@Mod(value = "kritter")
class Kritter
