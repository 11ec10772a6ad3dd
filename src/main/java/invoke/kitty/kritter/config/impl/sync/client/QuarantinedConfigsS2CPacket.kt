/*
 * Carries a set of string ids as a kotlinx-serializable data class.
 */
package invoke.kitty.kritter.config.impl.sync.client

import kotlinx.serialization.Serializable

/**
 * Because ids is a Set, duplicate ids collapse into one entry.
 */
@Serializable
data class QuarantinedConfigsS2CPacket(val ids: Set<String>)
