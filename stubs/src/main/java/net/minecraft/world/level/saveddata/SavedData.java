// Stand-in for Minecraft's SavedData: level-wide data written to data/<id>.dat when dirty.
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.util.datafix.DataFixTypes;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void save(Path file, HolderLookup.Provider registries) {
        if (isDirty()) {
            CompoundTag root = new CompoundTag();
            // No DataVersion is added to the root tag, unlike Minecraft, which stamps the current
            // one.
            root.put("data", save(new CompoundTag(), registries));
            try {
                NbtIo.writeCompressed(root, file);
            } catch (IOException e) {
                // A failed write throws here; Minecraft logs it instead.
                throw new UncheckedIOException("Could not save data " + this, e);
            }
            setDirty(false);
        }
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, @Nullable DataFixTypes type) {
    }
}
