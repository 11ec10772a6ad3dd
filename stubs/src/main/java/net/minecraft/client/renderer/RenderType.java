// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer;

/**
 * Unlike Minecraft's, these types carry only a name: no vertex format, draw mode or render state.
 */
public abstract class RenderType {
    private static final RenderType SOLID = new RenderType("solid") {};
    private static final RenderType CUTOUT = new RenderType("cutout") {};
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped") {};
    private static final RenderType TRANSLUCENT = new RenderType("translucent") {};
    private static final RenderType TRIPWIRE = new RenderType("tripwire") {};
    protected final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType cutoutMipped() {
        return CUTOUT_MIPPED;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    public static RenderType tripwire() {
        return TRIPWIRE;
    }

    @Override
    public String toString() {
        return name;
    }
}
