// Stand-in for Minecraft's LivingEntity: health, hands, brain; damage fires Fabric's AFTER_DAMAGE and AFTER_DEATH
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final class_4095<?> brain = new class_4095<>();
    private float health;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private boolean sleeping;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.health = type.maxHealth();
    }

    public float method_6032() { return health; }

    public float method_6063() { return method_5864().maxHealth(); }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }

    public void method_6025(float amount) {
        if (method_5805()) setHealth(health + amount);
    }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0.0F; }

    public class_1799 method_6047() { return mainHand; }

    public class_1799 method_6079() { return offHand; }

    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) mainHand = stack;
        else offHand = stack;
    }

    public boolean method_6109() { return false; }

    public boolean method_6113() { return sleeping; }

    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }

    public class_4095<?> method_18868() { return brain; }

    @Override
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (!method_5805() || amount <= 0.0F) return false;
        // Armor, invulnerability ticks and other reductions are skipped, so the full amount comes
        // off health.
        setHealth(health - amount);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        if (health <= 0.0F) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            // The entity is removed at once, unlike the game, where a dead entity stays for its
            // death animation.
            discard();
        }
        return true;
    }

    // A bare hand hits for 2, anything held adds 4.
    public boolean method_6121(class_3218 world, class_1297 target) {
        return target.method_64397(world, new class_1282(this), mainHand.method_7960() ? 2.0F : 6.0F);
    }
}
