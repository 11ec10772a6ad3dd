/*
 * Signals a successful config edit and, as a data object, carries no fields.
 */
package invoke.kitty.kritter.config.impl.sync.client

public data object ConfigEditSuccessS2CPacket
