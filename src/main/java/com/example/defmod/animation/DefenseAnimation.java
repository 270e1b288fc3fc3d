/*
 * Villager poses, each with a priority and a play length in ticks; ServerAnimationCoordinator
 * compares priorities to decide whether a requested pose may replace the one playing. Declaration
 * order does not follow priority, so ordinal() cannot stand in for it: DEFENSIVE_STEP (55) comes
 * after HIT_REACTION (85).
 */
package com.example.defmod.animation;

/** Server-authoritative, priority-ranked villager communication poses. */
public enum DefenseAnimation {
    /**
     * A duration of 0 means IDLE never counts as still active, so any requested pose replaces it
     * at once.
     */
    IDLE(0, 0),
    GUARD_IDLE(10, 40),
    SCAN(10, 30),
    POINT_AGGRESSOR(15, 20),
    ENTRANCE_STANCE(15, 40),
    FORMATION_MOVE(20, 20),
    RETREAT_ROUTE_WATCH(20, 30),
    ALERT(30, 20),
    LOCAL_ALARM(35, 20),
    RALLY(35, 24),
    ARMORY_INTERACTION(35, 20),
    EQUIP(40, 20),
    WEAPON_DRAW(40, 16),
    SHIELD_READY(45, 30),
    MELEE_READY(50, 30),
    /**
     * Example: MELEE_ATTACK started at tick 100 is active through tick 111, refusing
     * FORMATION_MOVE (20) until then, while HIT_REACTION (85) replaces it.
     */
    MELEE_ATTACK(70, 12),
    HEAVY_ATTACK(72, 18),
    SHIELD_BLOCK(75, 20),
    BLOCK_RECOIL(80, 10),
    HIT_REACTION(85, 10),
    DEFENSIVE_STEP(55, 12),
    DISENGAGE(60, 20),
    FACE_TARGET(45, 10),
    BOW_AIM(55, 30),
    BOW_RELEASE(70, 10),
    CROSSBOW_AIM(55, 30),
    CROSSBOW_FIRE(70, 10),
    CROSSBOW_RELOAD(50, 25),
    RANGED_REPOSITION(45, 20),
    RANGED_RETREAT(60, 20),
    CHILD_DANGER(65, 30),
    GUARDIAN_SEARCH(55, 30),
    REUNION(60, 20),
    PROTECTIVE_STANCE(65, 40),
    CLOSE_ESCORT(60, 30),
    GUIDING_GESTURE(60, 20),
    SHELTER_CHECK(45, 20),
    SHELTER_WAIT(30, 40),
    REASSURANCE(35, 24),
    WITHDRAW(65, 30),
    BACKWARD_LOOK(55, 20),
    SHIELDED_RETREAT(75, 30),
    GOLEM_REGROUP(60, 30),
    SHELTER_ENTRY(50, 24),
    LOW_HEALTH_MOVE(70, 30),
    SUPPORT_ACTION(55, 24),
    LOWER_WEAPON(35, 18),
    RETURN_EQUIPMENT(40, 24),
    INSPECT_DAMAGE(30, 30),
    REPAIR(45, 30),
    RETURN_POST(25, 30),
    ALL_CLEAR(35, 24);

    private final int priority;
    private final int durationTicks;

    DefenseAnimation(int priority, int durationTicks) {
        this.priority = priority;
        this.durationTicks = durationTicks;
    }

    public int priority() { return priority; }
    public int durationTicks() { return durationTicks; }
}
