package invoke.kitty.kritter.config.impl.sync.client

/**
 * Config edit failed a permission check when trying to edit a config.
 */
data object FailedPermissionCheckS2CPacket
