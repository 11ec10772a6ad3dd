/*
 * Declares the server-side kritter config, read in JSON5, holding a permission level plus allow
 * and deny player lists for editing server configs.
 */
package invoke.kitty.kritter

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigSide
import invoke.kitty.kritter.config.formats.Json5Format

object KritterConfig : Config("kritter", Json5Format.Default, ConfigSide.SERVER) {
    var requiredPermissionLevel by field(-1) { comment = "Required permission level to edit server side configs" }
    /**
     * Both player lists default to empty sets.
     */
    var allowedPlayers by field((emptySet<String>())) {
        comment = "Players always allowed to edit server side configs"
    }
    var deniedPlayers by field((emptySet<String>())) {
        comment = "Players always denied from editing server side configs"
    }

}
