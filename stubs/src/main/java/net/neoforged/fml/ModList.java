// Stand-in for FML's ModList: the loaded mods.
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModContainer> mods = new CopyOnWriteArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst();
    }

    public List<ModContainer> getMods() {
        return List.copyOf(mods);
    }

    /**
     * NeoForge's ModList has no such method; this list holds only the mods passed in here.
     */
    public void add(ModContainer container) {
        mods.add(container);
    }
}
