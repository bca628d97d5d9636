// Stand-in for Minecraft's ResourceManager: the stand-in's reads the packs of one type from the classpath
// (assets/<namespace>/<path> or data/<namespace>/<path>).
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.server.packs.PackType;

public interface ResourceManager extends ResourceProvider {
    static ResourceManager of(PackType type, ClassLoader classLoader) {
        return id -> Optional.ofNullable(classLoader.getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    }
}
