// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> entityType, Level level) {
        super(level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return AttributeSupplier.builder();
    }
}
