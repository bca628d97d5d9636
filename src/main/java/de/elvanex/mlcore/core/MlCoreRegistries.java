/*
 * Holds the single registry of data attachment types, named mlcore:data_attachment. MlCoreEvents
 * hands it to NeoForge, and the attachment holders reject any type that is not registered in it.
 */
package de.elvanex.mlcore.core;

import com.mojang.serialization.Lifecycle;

import de.elvanex.mlcore.dt.DataAttachmentType;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MlCoreRegistries {

    public static class Keys {
        public static final ResourceKey<Registry<DataAttachmentType<?>>> DATA_ATTACHMENT = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("mlcore","data_attachment"));
    }

    /**
     * Created with a stable lifecycle. Holders look types up here both by value, through the
     * registry extension, and by registry name.
     */
    public static final MappedRegistry<DataAttachmentType<?>> DATA_ATTACHMENT = new MappedRegistry<>(Keys.DATA_ATTACHMENT, Lifecycle.stable());

}
