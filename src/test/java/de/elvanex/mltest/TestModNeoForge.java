package de.elvanex.mltest;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * The test mod's NeoForge main class.
 */
@Mod(TestMod.MOD_ID)
public final class TestModNeoForge {
    public TestModNeoForge(IEventBus modBus) {
        TestMod.init();
    }
}
