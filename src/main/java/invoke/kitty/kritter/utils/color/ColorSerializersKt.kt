package invoke.kitty.kritter.utils.color
