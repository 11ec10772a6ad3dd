// Replacement of Team Resourceful's ByteCodecs (written from Kritter's calls): ByteCodec
package com.teamresourceful.bytecodecs.base;

import io.netty.buffer.ByteBuf;

/** Writes values of type T to a netty buffer and reads them back. */
public interface ByteCodec<T> {

    void encode(T value, ByteBuf buffer);

    T decode(ByteBuf buffer);
}
