// Stand-in host, NeoForge side: constructs each mod's @Mod class with its own mod bus, registers its @EventBusSubscriber
// classes on the mod or game bus for this side, and posts the loader's events in order: registries, attributes, setup,
// payloads, then the client's renderers, reload listeners and shaders; server and shutdown events go on the game bus.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.GameShuttingDownEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.LoggerFactory;

final class NeoForgeHost {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void boot(boolean client) {
        Bootstrap.bootStrap();
        for (FMLLoader.ModFile modFile : FMLLoader.getMods()) {
            // Each mod file gets exactly one container, under the file's single mod id, so a @Mod
            // class naming any other id is never constructed (see the check below); NeoForge
            // itself can hold several mods in one file, each with its own container and bus.
            ModContainer container = new ModContainer(modFile.modId(), BusBuilder.builder().build());
            ModList.get().add(container);
            ModLoadingContext.get().setActiveContainer(container);
            for (String className : annotatedClasses(modFile)) {
                Class<?> type = load(className);
                Mod mod = type.getAnnotation(Mod.class);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (mod != null && mod.value().equals(modFile.modId())) {
                    construct(type, container);
                }
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLLoader.getDist())) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
        NewRegistryEvent newRegistries = postModBus(new NewRegistryEvent());
        newRegistries.getRegistries().forEach(registry ->
                ((WritableRegistry) BuiltInRegistries.REGISTRY).register(registry.key(), registry, RegistrationInfo.BUILT_IN));
        for (Registry<?> registry : toList(BuiltInRegistries.REGISTRY)) {
            postModBus(new RegisterEvent(registry.key(), registry));
        }
        DefaultAttributes.SUPPLIERS.putAll(postModBus(new EntityAttributeCreationEvent()).getAttributes());
        // postModBus hands one event instance to each mod's bus in turn on the calling thread, so
        // common and side setup run one mod after another here, whereas NeoForge dispatches these
        // setup events to mods in parallel.
        postModBus(new FMLCommonSetupEvent());
        postModBus(client ? new FMLClientSetupEvent() : new FMLDedicatedServerSetupEvent());
        postModBus(new RegisterPayloadHandlersEvent());
        Connection.payloadHandler = PayloadRegistrar::dispatch;
        MinecraftServer.LIFECYCLE_HOOKS.add((phase, server) -> postGameBus(switch (phase) {
            case ABOUT_TO_START -> new ServerAboutToStartEvent(server);
            case STARTING -> new ServerStartingEvent(server);
            case STARTED -> new ServerStartedEvent(server);
            case STOPPING -> new ServerStoppingEvent(server);
            case STOPPED -> new ServerStoppedEvent(server);
        }));
        MinecraftServer.RELOAD_LISTENER_HOOKS.add(server -> postGameBus(new AddReloadListenerEvent()).getListeners());
        ServerConfigurationPacketListenerImpl.CONFIGURATION_HOOKS.add(listener -> postModBus(new RegisterConfigurationTasksEvent(listener)));
        if (client) {
            List<PreparableReloadListener> clientListeners = postModBus(new RegisterClientReloadListenersEvent()).getListeners();
            postModBus(new EntityRenderersEvent.RegisterRenderers());
            Minecraft.RELOAD_LISTENER_HOOKS.add(minecraft -> {
                List<PreparableReloadListener> listeners = new ArrayList<>(clientListeners);
                listeners.add((barrier, manager, backgroundExecutor, gameExecutor) -> {
                    // As on the Fabric side, this listener ignores the barrier and both executors
                    // and posts the event at once on the calling thread, unlike Minecraft's reload
                    // listeners, which wait on the barrier between preparing and applying.
                    postModBus(new RegisterShadersEvent(manager));
                    return CompletableFuture.completedFuture(null);
                });
                return listeners;
            });
            Minecraft.LIFECYCLE_HOOKS.add((phase, minecraft) -> {
                if (phase == Minecraft.Phase.STOPPING) {
                    postGameBus(new GameShuttingDownEvent());
                }
            });
        }
    }

    private static List<Registry<?>> toList(Registry<? extends Registry<?>> root) {
        List<Registry<?>> registries = new ArrayList<>();
        root.forEach(registries::add);
        return registries;
    }

    private static <T extends Event> T postModBus(T event) {
        LoggerFactory.getLogger("FML").info("Posting {} on the mod buses", event.getClass().getSimpleName());
        for (ModContainer container : ModList.get().getMods()) {
            ModLoadingContext.get().setActiveContainer(container);
            container.getEventBus().post(event);
        }
        return event;
    }

    private static <T extends Event> T postGameBus(T event) {
        LoggerFactory.getLogger("FML").info("Posting {} on the game bus", event.getClass().getSimpleName());
        return NeoForge.EVENT_BUS.post(event);
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        try {
            for (Constructor<?> constructor : modClass.getConstructors()) {
                List<Class<?>> parameters = Arrays.asList(constructor.getParameterTypes());
                if (List.of(IEventBus.class, ModContainer.class, Dist.class).containsAll(parameters)) {
                    constructor.newInstance(parameters.stream().map(parameter -> parameter == IEventBus.class ? container.getEventBus()
                            : parameter == ModContainer.class ? container : FMLLoader.getDist()).toArray());
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Couldn't construct mod " + container.getModId(), e);
        }
        throw new IllegalStateException("Mod class " + modClass.getName() + " has no constructor the loader can call");
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The classes of a mod carrying @Mod or @EventBusSubscriber, found by reading its class files without loading them.
     */
    private static List<String> annotatedClasses(FMLLoader.ModFile modFile) {
        List<String> classes = new ArrayList<>();
        try (Stream<ClassFile> files = classFiles(modFile)) {
            files.forEach(file -> {
                try (InputStream in = file.open()) {
                    List<String> annotations = new ArrayList<>();
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            annotations.add(descriptor);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    if (annotations.contains(MOD) || annotations.contains(SUBSCRIBER)) {
                        classes.add(file.name().replace('/', '.').substring(0, file.name().length() - ".class".length()));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't scan mod " + modFile.modId(), e);
        }
        return classes;
    }

    private static Stream<ClassFile> classFiles(FMLLoader.ModFile modFile) throws IOException, URISyntaxException {
        if (modFile.root().getProtocol().equals("jar")) {
            JarFile jar = ((JarURLConnection) modFile.root().openConnection()).getJarFile();
            return jar.stream().filter(entry -> entry.getName().endsWith(".class"))
                    .map(entry -> new ClassFile(entry.getName(), () -> jar.getInputStream(entry)));
        }
        Path root = Path.of(modFile.root().toURI());
        return Files.walk(root).filter(path -> path.toString().endsWith(".class"))
                .map(path -> new ClassFile(root.relativize(path).toString().replace('\\', '/'), () -> Files.newInputStream(path)));
    }

    private record ClassFile(String name, Opener opener) {
        InputStream open() throws IOException {
            return opener.open();
        }
    }

    private interface Opener {
        InputStream open() throws IOException;
    }

    private NeoForgeHost() {
    }
}
