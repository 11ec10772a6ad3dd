// Stand-in for Minecraft (host): NBT read-limit exception
package net.minecraft.nbt;

/** Thrown when reading NBT goes over the size or depth limit of its {@link NbtAccounter}. */
public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(final String message) {
        super(message);
    }
}
