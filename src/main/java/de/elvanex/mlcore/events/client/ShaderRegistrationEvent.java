/*
 * Event that forwards shader registrations to a Context supplied at construction: register passes
 * the shader name, vertex format and load callback straight through, and any IOException from the
 * context propagates to the caller.
 */
package de.elvanex.mlcore.events.client;

import com.mojang.blaze3d.vertex.VertexFormat;

import de.elvanex.mlcore.event.MoonlightEvent;

import java.io.IOException;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class ShaderRegistrationEvent extends MoonlightEvent {
    private final Context context;

    public ShaderRegistrationEvent(final Context ctx) {
        this.context = ctx;
    }

    public void register(ResourceLocation name, VertexFormat vertexFormat, Consumer<ShaderInstance> onLoadedCallback) throws IOException {
        this.context.register(name, vertexFormat, onLoadedCallback);
    }

    public interface Context {
        /**
         * The callback receives the loaded ShaderInstance; when it runs depends on the
         * implementing context.
         */
        void register(final ResourceLocation shaderName, final VertexFormat format, final Consumer<ShaderInstance> onLoadedCallback) throws IOException;
    }
}
