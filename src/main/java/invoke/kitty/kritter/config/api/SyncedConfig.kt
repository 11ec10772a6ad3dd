package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * A config that's server side, and gets synced with clients.
 */
public abstract class SyncedConfig(
  id: String,
  format: ConfigFormat,
  internal val disconnectOnError: Boolean = true,
  storageLocation: StorageLocation = StorageLocation.GLOBAL,
  serializers: SerializersModule = minecraftSerializersModule,
) : Config(
  id = id,
  format = format,
  side = ConfigSide.SERVER,
  storage = storageLocation,
  serializers = serializers
)
