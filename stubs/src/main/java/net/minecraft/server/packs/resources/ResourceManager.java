// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The resources of all active packs. */
public interface ResourceManager extends ResourceProvider {
    Set<String> getNamespaces();

    /**
     * Every resource under the directory {@code path} (in any namespace) whose id passes {@code filter}, sorted by id.
     * Ids keep the directory, e.g. {@code listResources("recipes", ...)} gives {@code ns:recipes/a.json}.
     */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    enum Empty implements ResourceManager {
        INSTANCE;

        @Override
        public Set<String> getNamespaces() {
            return Set.of();
        }

        @Override
        public Optional<Resource> getResource(ResourceLocation location) {
            return Optional.empty();
        }

        @Override
        public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
            return Map.of();
        }
    }

    /**
     * Stand-in's own (not in Minecraft): a resource manager over folders laid out like a pack's {@code data} or
     * {@code assets} directory, i.e. {@code <root>/<namespace>/<path>}. A later root overrides an earlier one for
     * the same id, as a higher pack does. Files whose names are not valid ids are skipped.
     */
    static ResourceManager fromFolders(Path... roots) {
        List<Path> folders = List.of(roots);
        return new ResourceManager() {
            @Override
            public Set<String> getNamespaces() {
                Set<String> namespaces = new TreeSet<>();
                for (Path root : folders) {
                    namespaceDirs(root).forEach(dir -> namespaces.add(dir.getFileName().toString()));
                }
                return namespaces;
            }

            @Override
            public Optional<Resource> getResource(ResourceLocation location) {
                Optional<Resource> found = Optional.empty();
                for (Path root : folders) {
                    Path file = root.resolve(location.getNamespace()).resolve(location.getPath());
                    if (Files.isRegularFile(file)) {
                        found = Optional.of(new Resource(() -> Files.newInputStream(file)));
                    }
                }
                return found;
            }

            @Override
            public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> result = new TreeMap<>();
                for (Path root : folders) {
                    for (Path namespaceDir : namespaceDirs(root)) {
                        String namespace = namespaceDir.getFileName().toString();
                        Path dir = namespaceDir.resolve(path);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            files.filter(Files::isRegularFile).forEach(file -> {
                                String relative = namespaceDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                                ResourceLocation id = ResourceLocation.tryBuild(namespace, relative);
                                if (id != null && filter.test(id)) {
                                    result.put(id, new Resource(() -> Files.newInputStream(file)));
                                }
                            });
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                }
                return result;
            }

            private Set<Path> namespaceDirs(Path root) {
                Set<Path> dirs = new LinkedHashSet<>();
                if (!Files.isDirectory(root)) return dirs;
                try (Stream<Path> children = Files.list(root)) {
                    children.filter(Files::isDirectory)
                            .filter(dir -> ResourceLocation.isValidNamespace(dir.getFileName().toString()))
                            .sorted()
                            .forEach(dirs::add);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return dirs;
            }
        };
    }
}
