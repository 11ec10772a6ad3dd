// Stand-in for Minecraft (host): NBT read limits (size quota and nesting depth)
package net.minecraft.nbt;

/** Counts the memory and nesting depth used while reading NBT, and fails once a limit is passed. */
public class NbtAccounter {
    private static final int DEFAULT_MAX_DEPTH = 512;
    private final long quota;
    private final int maxDepth;
    private long usage;
    private int depth;

    public NbtAccounter(final long quota, final int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter create(final long quota) {
        return new NbtAccounter(quota, DEFAULT_MAX_DEPTH);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, DEFAULT_MAX_DEPTH);
    }

    public void accountBytes(final long bytesPerItem, final long count) {
        accountBytes(Math.multiplyExact(bytesPerItem, count));
    }

    public void accountBytes(final long bytes) {
        // Unlike Minecraft, which only checks usage plus bytes against the quota, this stub also
        // throws on a negative amount or a sum that overflows a long.
        if (bytes < 0 || usage + bytes > quota || usage + bytes < 0) {
            throw new NbtAccounterException("Tried to read NBT tag that was too big; tried to allocate: "
                + usage + " + " + bytes + " bytes where max allowed: " + quota);
        }
        usage += bytes;
    }

    public void pushDepth() {
        if (depth >= maxDepth) {
            throw new NbtAccounterException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
        }
        depth++;
    }

    public void popDepth() {
        if (depth <= 0) {
            throw new NbtAccounterException("NBT-Accounter tried to pop stack-depth at top-level");
        }
        depth--;
    }

    public long getUsage() {
        return usage;
    }

    public int getDepth() {
        return depth;
    }
}
