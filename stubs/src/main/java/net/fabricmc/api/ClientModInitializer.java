// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint, run on the client after "main".
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
