/*
 * Serializable message carrying sync errors grouped under string keys.
 */
package invoke.kitty.kritter.config.impl.sync

import kotlinx.serialization.Serializable

@Serializable
data class ConfigSyncCompleteC2SPacket(val errors: Map<String, List<ConfigSync.Error>>)
