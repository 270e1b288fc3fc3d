/*
 * Mixin that runs at the end of class_3218's method_19282 and hands the world, the position and
 * the old and new states to ServerDefenseCoordinator.onBlockChanged.
 */
package com.example.defmod.mixin;

import com.example.defmod.server.ServerDefenseCoordinator;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class ServerWorldBlockChangeMixin {
    /**
     * TAIL inserts the call before the method's final return only, so any earlier return skips it.
     */
    @Inject(method = "method_19282", at = @At("TAIL"))
    private void defensivemod$recordApprovedDamage(
            class_2338 pos,
            class_2680 oldState,
            class_2680 newState,
            CallbackInfo callbackInfo
    ) {
        // The double cast through Object is needed because the mixin is applied onto class_3218 at
        // runtime, while the compiler sees the two classes as unrelated.
        ServerDefenseCoordinator.onBlockChanged(
                (class_3218) (Object) this,
                pos,
                oldState,
                newState
        );
    }
}
