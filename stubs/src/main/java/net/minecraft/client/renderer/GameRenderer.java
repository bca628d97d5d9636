// Stand-in for Minecraft's GameRenderer: keeps the loaded core shaders by name.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

public class GameRenderer {
    private static final Map<String, ShaderInstance> SHADERS = new ConcurrentHashMap<>();

    public static void addShader(ShaderInstance shader) {
        SHADERS.put(shader.getName(), shader);
    }

    @Nullable
    public static ShaderInstance getShader(String name) {
        return SHADERS.get(name);
    }
}
