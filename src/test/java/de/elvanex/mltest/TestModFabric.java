/*
 * Fabric's entry points: the main one runs TestMod.init(), while the client and dedicated-server
 * ones only record "entrypoint client" or "entrypoint server" in TestMod.EVENTS.
 */
package de.elvanex.mltest;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * The test mod's Fabric entrypoints.
 */
public final class TestModFabric implements ModInitializer, ClientModInitializer, DedicatedServerModInitializer {
    @Override
    public void onInitialize() {
        TestMod.init();
    }

    @Override
    public void onInitializeClient() {
        TestMod.EVENTS.add("entrypoint client");
    }

    @Override
    public void onInitializeServer() {
        TestMod.EVENTS.add("entrypoint server");
    }
}
