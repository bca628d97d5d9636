// Stand-in host: boots Mixin with the stand-in service, adds the mixin configs and checks that they all apply.
package standin.mixin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInMixins {
    /** Failures seen by the agent while {@link #start} runs; null at other times. */
    private static volatile List<Throwable> failures;
    /** Every config added so far, by resource name (Mixin forgets them once selected). */
    private static final Map<String, Config> added = new HashMap<>();

    private StandInMixins() {
    }

    /**
     * Boots Mixin for the side ("CLIENT" or "SERVER"), adds the given mixin config resource names, moves the
     * environment to DEFAULT and from then on every class loaded is transformed. Then loads (without initializing)
     * every target class of every added config, so that a mixin that fails to apply makes this call throw.
     */
    public static synchronized void start(String side, Collection<String> mixinConfigs) {
        if (MixinAgent.instrumentation == null) {
            throw new IllegalStateException("the JVM was not started with -javaagent:<stubs jar>");
        }
        if (!"CLIENT".equals(side) && !"SERVER".equals(side)) {
            throw new IllegalArgumentException("side must be CLIENT or SERVER, not " + side);
        }
        String started = StandInMixinService.side;
        if (started != null && !started.equals(side)) {
            throw new IllegalStateException("Mixin already started for " + started + ", cannot start for " + side);
        }
        Set<String> loadedBefore = new HashSet<>();
        for (Class<?> c : MixinAgent.instrumentation.getAllLoadedClasses()) {
            loadedBefore.add(c.getName());
        }
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        failures = errors;
        try {
            if (started == null) {
                ClassLoader context = Thread.currentThread().getContextClassLoader();
                StandInMixinService.loader = context != null ? context : ClassLoader.getSystemClassLoader();
                StandInMixinService.side = side;
                MixinBootstrap.init();
            }
            List<Config> fresh = new ArrayList<>();
            for (String name : mixinConfigs) {
                if (!added.containsKey(name)) {
                    Mixins.addConfiguration(name);
                    Config config = Mixins.getConfigs().stream().filter(c -> c.getName().equals(name)).findFirst()
                            .orElseThrow(() -> new IllegalStateException("cannot read mixin config " + name));
                    added.put(name, config);
                    fresh.add(config);
                }
            }
            if (started == null) {
                Method gotoPhase =
                        MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
                if (StandInMixinService.factory == null) {
                    throw new IllegalStateException("Mixin did not offer a transformer factory");
                }
                MixinAgent.transformer = StandInMixinService.factory.createTransformer();
            }
            IMixinTransformer transformer = MixinAgent.transformer;
            // Selects and prepares the pending configs now rather than at the next class load.
            transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), StandInMixins.class.getName());
            forceLoadTargets(fresh, loadedBefore, errors);
        } catch (Throwable t) {
            errors.add(t);
        } finally {
            failures = null;
        }
        if (!errors.isEmpty()) {
            IllegalStateException e =
                    new IllegalStateException("mixins failed to apply: " + errors.get(0), errors.get(0));
            errors.subList(1, errors.size()).forEach(e::addSuppressed);
            throw e;
        }
    }

    private static void forceLoadTargets(List<Config> configs, Set<String> loadedBefore, List<Throwable> errors) {
        for (Config config : configs) {
            if (!config.isVisited()) {
                errors.add(new IllegalStateException("mixin config " + config.getName()
                        + " was not selected: pass all configs to the first start call"));
                continue;
            }
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                if (loadedBefore.contains(name)) {
                    errors.add(new IllegalStateException("mixin target " + name + " was loaded before start"));
                    continue;
                }
                try {
                    Class.forName(name, false, StandInMixinService.loader);
                } catch (Throwable t) {
                    errors.add(new IllegalStateException("cannot load mixin target " + name, t));
                }
            }
        }
    }

    /** Called by the agent when Mixin throws for a class; the JVM would otherwise load it untransformed. */
    static void failed(String className, Throwable t) {
        IllegalStateException e = new IllegalStateException("mixins failed on " + className, t);
        List<Throwable> during = failures;
        if (during != null) {
            during.add(e);
        } else {
            e.printStackTrace();
        }
    }
}
