// Stand-in host: Java agent that hands each newly loaded class to Mixin's transformer.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/google/", "org/apache/logging/", "org/slf4j/", "standin/mixin/"
    };

    static volatile Instrumentation instrumentation;
    /** Set by {@link StandInMixins#start}; until then every class passes through untouched. */
    static volatile IMixinTransformer transformer;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                IMixinTransformer mixins = transformer;
                if (mixins == null || redefined != null || name == null || loader == null
                        || loader == ClassLoader.getPlatformClassLoader() || skipped(name)) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = mixins.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class untransformed, so report it ourselves.
                    StandInMixins.failed(dotted, t);
                    // A mixin class referenced directly must not load at all: bad bytes make defineClass throw.
                    return t instanceof IllegalClassLoadError ? new byte[] {0} : null;
                }
            }
        });
        if (args != null && !args.isBlank()) {
            // The stand-in loader named by the argument ("fabric:client", ...) applies the mods' mixins before any class
            // of the game or the mods loads.
            standin.host.Launch.load(args);
        }
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
