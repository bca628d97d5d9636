// Stand-in for Minecraft's ShaderInstance: a core shader by name and vertex format, read from shaders/core/<name>.json.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat) throws IOException {
        ResourceLocation file = ResourceLocation.fromNamespaceAndPath(shaderLocation.getNamespace(), "shaders/core/" + shaderLocation.getPath() + ".json");
        // Unlike Minecraft, this only checks that the file exists: nothing is parsed or compiled,
        // and vertexFormat is ignored.
        if (resourceProvider.getResource(file).isEmpty()) {
            throw new FileNotFoundException("Couldn't find shader program " + file);
        }
        this.name = shaderLocation.toString();
    }

    public String getName() {
        return name;
    }
}
