/*
 * Declares getter and setter pairs for an entity id, a DefenseAnimation and its start tick, all
 * prefixed defensivemod$. The interface holds no state, so implementing types store the values.
 */
package com.example.defmod.client;

import com.example.defmod.animation.DefenseAnimation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface DefensiveRenderStateAccess {
    int defensivemod$getEntityId();

    void defensivemod$setEntityId(int entityId);

    DefenseAnimation defensivemod$getAnimation();

    void defensivemod$setAnimation(DefenseAnimation animation);

    long defensivemod$getAnimationStartTick();

    void defensivemod$setAnimationStartTick(long startTick);
}
