/*
 * Stand-in for the entityculling mod, which no registry serves: gives every entity public culling
 * flags and culls plainly, each entity marking itself culled and out of camera when it ticks, as
 * if it were out of view.
 */
package entityculling.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public class CullableEntityMixin {
    private boolean culled;
    private boolean outOfCamera;

    public void setCulled(boolean culled) {
        this.culled = culled;
    }

    public boolean isCulled() {
        return culled;
    }

    public void setOutOfCamera(boolean outOfCamera) {
        this.outOfCamera = outOfCamera;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void entityculling$cull(CallbackInfo ci) {
        culled = true;
        outOfCamera = true;
    }
}
