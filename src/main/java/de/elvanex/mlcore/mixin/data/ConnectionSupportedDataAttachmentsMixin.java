/*
 * Stores, for each network connection, the set of attachment ids that the other side supports.
 */
package de.elvanex.mlcore.mixin.data;

import com.google.common.collect.ImmutableSet;

import de.elvanex.mlcore.data.sync.ConnectionSupportedDataAttachments;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Connection.class)
public class ConnectionSupportedDataAttachmentsMixin implements ConnectionSupportedDataAttachments {

    /**
     * Starts empty so the getter works before any set has been stored.
     */
    @Unique
    private Set<ResourceLocation> mlcore_supportedDataAttachments = new HashSet<>();

    @Override
    public void mlcore_setSupportedDataAttachments(Set<ResourceLocation> supportedDataAttachments) {
        mlcore_supportedDataAttachments = supportedDataAttachments;
    }

    @Override
    public Set<ResourceLocation> mlcore_getSupportedDataAttachments() {
        // Returns an immutable snapshot, so callers cannot change the stored set through it.
        return ImmutableSet.copyOf(mlcore_supportedDataAttachments);
    }
}
