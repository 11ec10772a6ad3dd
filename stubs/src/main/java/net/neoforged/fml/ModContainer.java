// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;

public abstract class ModContainer {
    protected final String modId;
    protected final IModInfo modInfo;

    public ModContainer(IModInfo info) {
        this.modId = info.getModId();
        this.modInfo = info;
    }

    public final String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public abstract IEventBus getEventBus();
}
