// Stand-in host: Mixin platform agent whose only job is to report the side (CLIENT or SERVER) chosen at start.
package standin.mixin;

import java.util.Collection;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

public final class StandInPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return StandInMixinService.side;
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return null;
    }
}
