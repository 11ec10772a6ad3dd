// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private GameProfile singleplayerProfile;
    private final Map<ResourceKey<?>, Registry<?>> dataRegistries = new HashMap<>();

    /** Stand-in's own: a registry Minecraft loads from the datapacks (biomes, dimensions...). */
    public void addDataRegistry(Registry<?> registry) {
        dataRegistries.put(registry.key(), registry);
    }

    /** The built-in registries, then the data-driven ones. */
    @SuppressWarnings("unchecked")
    public RegistryAccess.Frozen registryAccess() {
        RegistryAccess builtIn = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        return new RegistryAccess.Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return builtIn.<E>registry(key).or(() -> Optional.ofNullable((Registry<E>) dataRegistries.get(key)));
            }
        };
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setSingleplayerProfile(GameProfile singleplayerProfile) {
        this.singleplayerProfile = singleplayerProfile;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && profile.getName().equalsIgnoreCase(singleplayerProfile.getName());
    }

    public int getOperatorUserPermissionLevel() {
        // A fixed 4 in this stub, whereas Minecraft's dedicated server reads the operator level
        // from its settings.
        return 4;
    }

    public int getProfilePermissions(GameProfile profile) {
        // Unlike Minecraft, this stub ignores the level stored in each op entry and uses only
        // owner and fixed levels.
        if (!playerList.isOp(profile)) return 0;
        return isSingleplayerOwner(profile) ? 4 : getOperatorUserPermissionLevel();
    }

    public void sendSystemMessage(Component message) {
        // Prints to standard output, where Minecraft's server writes the message to its log.
        System.out.println(message.getString());
    }

    public Path getWorldPath(LevelResource resource) {
        return FMLPaths.GAMEDIR.get().resolve("world").resolve(resource.getId());
    }
}
