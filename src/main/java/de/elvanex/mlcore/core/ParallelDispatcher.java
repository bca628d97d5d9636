/*
 * Runs tasks according to the side reported by the current Platform, which is fetched again on
 * every call through MoonlightCore. A PlatformException escapes any method here except
 * runOnBothSides when the environment reports no side. Side has only two values, so run executes
 * exactly one of its two tasks. The Supplier overloads return null on the wrong side, which
 * callers cannot tell apart from a supplier that itself returned null.
 */
package de.elvanex.mlcore.core;

import de.elvanex.mlcore.core.platform.Platform;
import de.elvanex.mlcore.core.util.Side;

import java.util.function.Supplier;

import javax.annotation.Nullable;

public class ParallelDispatcher {
    /**
     * Performs no side check at all.
     */
    public static void runOnBothSides(Runnable pTask) {
        pTask.run();
    }

    public static void run(Runnable pServerTask, Runnable pClientTask) {
        if (Platform.get().side().isDedicatedServer()) {
            pServerTask.run();
        } else if (Platform.get().side().isClient()) {
            pClientTask.run();
        }
    }

    public static void runOnSide(Side pSide, Runnable pTask) {
        if (Platform.get().side() == pSide) {
            pTask.run();
        }
    }

    public static void runOnClient(Runnable pTask) {
        if (Platform.get().side().isClient()) {
            pTask.run();
        }
    }

    public static void runOnServer(Runnable pTask) {
        if (Platform.get().side().isDedicatedServer()) {
            pTask.run();
        }
    }

    @Nullable
    public static <T> T runOnSide(Side side, Supplier<T> pTask) {
        return Platform.get().side() == side ? pTask.get() : null;
    }

    @Nullable
    public static <T> T runOnServer(Supplier<T> pTask) {
        if (Platform.get().side().isDedicatedServer()) {
            return pTask.get();
        }
        return null;
    }

    @Nullable
    public static <T> T runOnClient(Supplier<T> pTask) {
        if (Platform.get().side().isClient()) {
            return pTask.get();
        }
        return null;
    }

    private ParallelDispatcher() {
    }

}
