/*
 * Fires registration events on MoonlightEventBus once and keeps what listeners supply in static
 * maps, which the mixins and client setup read. init runs the attribute, layer-definition and
 * renderer steps in that order. Until it has run, every map is empty, so the mixin lookups fall
 * back to nothing. Getters hand out immutable snapshots, while the attribute lookups read the live
 * map.
 */
package de.elvanex.mlcore.util;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.elvanex.mlcore.event.MoonlightEventBus;
import de.elvanex.mlcore.events.EntityAttributeEvent;
import de.elvanex.mlcore.events.client.RendererRegistrationEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_3611;
import net.minecraft.class_5132;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5614;
import net.minecraft.class_5617;

import org.jetbrains.annotations.ApiStatus;

/**
 * Used internally to populate Mixins when set up.
 */
@ApiStatus.Internal
public class MoonlightCoreData {
    /**
     * Guards init so the events fire at most once per run.
     */
    private static boolean INIT = false;
    /**
     * Holds only event-supplied entries; the mixin lookups use these when the original registry
     * has no entry.
     */
    private static final Map<class_1299<? extends class_1309>, class_5132> ML_ENTITY_ATTRIBUTES = new HashMap<>();
    private static final Map<class_5601, class_5607> LAYER_DEFINITIONS = new HashMap<>();
    private static final Map<class_2591<?>, class_5614<?>> BLOCK_ENTITY_RENDERERS = new HashMap<>();
    private static final Map<class_1299<?>, class_5617<?>> ENTITY_RENDERERS = new HashMap<>();
    private static final Map<class_2248, class_1921> BLOCK_RENDER_LAYERS = new HashMap<>();
    private static final Map<class_3611, class_1921> FLUID_RENDER_LAYERS = new HashMap<>();

    public static void init() {
        // Later calls return at once, so listeners are not asked again and the maps are not filled
        // twice.
        if (INIT) return;
        
        setupEntityAttributes();
        setupLayerDefinitions();
        setupRenderers();

        // Set only after all three steps finish.
        INIT = true;
    }


    private static void setupEntityAttributes() {
        // Fire entity attribute creation event and get data from that event
        final EntityAttributeEvent.Creation creationEvent = new EntityAttributeEvent.Creation();
        MoonlightEventBus.fire(creationEvent);
        // A mutable copy of the creation results is handed to the Modification event so its
        // listeners can see what was registered.
        Map<class_1299<? extends class_1309>, class_5132> resultMap = new HashMap<>(creationEvent.getEntityAttributeSuppliers());

        // fire entity attribute modification event and get data
        final EntityAttributeEvent.Modification modificationEvent = new EntityAttributeEvent.Modification(resultMap);
        MoonlightEventBus.fire(modificationEvent);
        // Replacements overwrite entries with the same key; if type A was created and also
        // replaced, the replacement is what gets stored.
        resultMap.putAll(modificationEvent.getAttributeReplaces());
        // add data to local map field
        ML_ENTITY_ATTRIBUTES.putAll(Collections.unmodifiableMap(resultMap));
    }

    private static void setupLayerDefinitions() {
        var event = new RendererRegistrationEvent.EntityLayerDefinition();
        MoonlightEventBus.fire(event);
        // putAll with an empty map changes nothing, so this check only skips the call.
        if (!event.getLayerDefinitions().isEmpty()) {
            LAYER_DEFINITIONS.putAll(event.getLayerDefinitions());
        }
    }
    /**
     * Fires the block entity renderer, entity renderer and render layer events in turn, each
     * filling its own map.
     */
    private static void setupRenderers() {
        // block entity renderer
        var blockEntityRendererEvent = new RendererRegistrationEvent.BlockEntityRenderer();
        MoonlightEventBus.fire(blockEntityRendererEvent);
        if (!blockEntityRendererEvent.getRendererProviders().isEmpty()) {
            BLOCK_ENTITY_RENDERERS.putAll(blockEntityRendererEvent.getRendererProviders());
        }

        // entity renderer
        var entityRendererEvent = new RendererRegistrationEvent.EntityRenderer();
        MoonlightEventBus.fire(entityRendererEvent);
        if (!entityRendererEvent.getRendererProviders().isEmpty()) {
            ENTITY_RENDERERS.putAll(entityRendererEvent.getRendererProviders());
        }

        // render layers
        var renderLayerEvent = new RendererRegistrationEvent.BlockRenderLayer();
        MoonlightEventBus.fire(renderLayerEvent);
        if (!renderLayerEvent.getBlockRenderTypes().isEmpty()) {
            BLOCK_RENDER_LAYERS.putAll(renderLayerEvent.getBlockRenderTypes());
        }
        // The same render layer event carries both block and fluid layers, so the fluid map is
        // filled from it separately.
        if (!renderLayerEvent.getFluidRenderType().isEmpty()) {
            FLUID_RENDER_LAYERS.putAll(renderLayerEvent.getFluidRenderType());
        }
    }

    /**
     * Each call builds a new immutable snapshot; entries added later are not reflected in maps
     * already returned.
     */
    public static Map<class_2248, class_1921> getBlockRenderLayers() {
        return ImmutableMap.copyOf(BLOCK_RENDER_LAYERS);
    }

    public static Map<class_3611, class_1921> getFluidRenderLayers() {
        return ImmutableMap.copyOf(FLUID_RENDER_LAYERS);
    }

    public static Map<class_2591<?>, class_5614<?>> getBlockEntityRenderers() {
        return ImmutableMap.copyOf(BLOCK_ENTITY_RENDERERS);
    }

    public static Map<class_1299<?>, class_5617<?>> getEntityRenderers() {
        return ImmutableMap.copyOf(ENTITY_RENDERERS);
    }

    /**
     * Only the keys are exposed, for ModelLayersMixin to append to the known locations.
     */
    public static Set<class_5601> getModelLayerLocations() {
        return ImmutableSet.copyOf(LAYER_DEFINITIONS.keySet());
    }


    public static Map<class_5601, class_5607> getLayerDefinitions() {
        return ImmutableMap.copyOf(LAYER_DEFINITIONS);
    }

    /**
     * True only for types supplied through the events, not for types the original registry already
     * knows.
     */
    public static boolean hasEntityAttributes(class_1299<?> entityType) {
        return ML_ENTITY_ATTRIBUTES.containsKey(entityType);
    }

    /**
     * Returns null for types with no stored entry.
     */
    public static class_5132 getEntityAttributes(class_1299<? extends class_1309> entityType) {
        return ML_ENTITY_ATTRIBUTES.get(entityType);
    }
}
