/*
 * Serializable message carrying one string id and its sync errors.
 */
package invoke.kitty.kritter.config.impl.sync

import kotlinx.serialization.Serializable

@Serializable
data class ConfigUpdateErrorsC2SPacket(val id: String, val errors: List<ConfigSync.Error>)
