/*
 * A reload listener that also reports an identifier and the identifiers it depends on, which
 * default to an empty list.
 */
package de.elvanex.mlcore.util;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public interface IdentifiablePreparableResourceListener extends PreparableReloadListener {

    ResourceLocation getFabricId();

    default Collection<ResourceLocation> getFabricDependencies() {
        return Collections.emptyList();
    }
}
