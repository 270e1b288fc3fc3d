/*
 * Runs village defence on the server: Fabric event hooks record villager damage, player block
 * breaks and entity loading, and an end-of-world-tick loop re-evaluates the settlements that are
 * due. Each evaluation scans aggressors, scores the threat, advances the settlement's state
 * machine, reassigns roles, and then runs the behaviour for the resulting state (alerting,
 * fighting, sheltering, withdrawing, returning gear and repairing, or patrolling). All tuning
 * comes from static config fields that initialize and reloadConfiguration replace together. Static
 * maps keyed by villager or event identity hold cooldowns and per-tick deduplication across calls,
 * and the tick loop prunes some of them. Movement always goes through the two requestMove helpers,
 * which prefer an optional navigation adapter and fall back to vanilla navigation.
 */
package com.example.defmod.server;

import com.example.defmod.DefensiveMod;
import com.example.defmod.animation.DefenseAnimation;
import com.example.defmod.animation.ServerAnimationCoordinator;
import com.example.defmod.api.DefenseLifecycleEvent;
import com.example.defmod.api.DefensiveVillagersApi;
import com.example.defmod.api.IdentityAdapter;
import com.example.defmod.api.LocalDistressSignal;
import com.example.defmod.api.MovementIntent;
import com.example.defmod.api.MovementIntentType;
import com.example.defmod.api.NavigationAdapter;
import com.example.defmod.api.RouteResult;
import com.example.defmod.block.entity.ArmoryLoan;
import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.block.entity.BorrowedArmoryStack;
import com.example.defmod.config.DefenseTuning;
import com.example.defmod.config.DefensiveConfig;
import com.example.defmod.content.InfrastructureType;
import com.example.defmod.memory.DangerRecord;
import com.example.defmod.network.LedgerSnapshotPayload;
import com.example.defmod.presentation.DefenseCueManager;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.registry.ModTags;
import com.example.defmod.repair.PendingBlockRepair;
import com.example.defmod.repair.RepairStatus;
import com.example.defmod.role.DefenseRole;
import com.example.defmod.role.RolePolicy;
import com.example.defmod.role.VillagerProfile;
import com.example.defmod.settlement.SettlementState;
import com.example.defmod.settlement.TargetAssignmentPlanner;
import com.example.defmod.settlement.ThreatTarget;
import com.example.defmod.threat.AggressorKind;
import com.example.defmod.threat.AggressorSnapshot;
import com.example.defmod.threat.DefenderSnapshot;
import com.example.defmod.threat.ThreatAssessment;
import com.example.defmod.threat.ThreatContext;
import com.example.defmod.threat.ThreatEvaluator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1439;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1675;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3763;
import net.minecraft.class_3765;
import net.minecraft.class_4140;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * All state is static, so one copy is shared by every world the server ticks; the private
 * constructor blocks instances.
 */
public final class ServerDefenseCoordinator {
    /**
     * Loaded at class initialisation and replaced by applyConfig, so the fields below stay
     * consistent only if they are changed through that method.
     */
    private static DefensiveConfig config = DefensiveConfig.current();
    private static DefenseTuning tuning = config.tuning();
    /**
     * Built from tuning, so it has to be rebuilt whenever tuning changes, which applyConfig does.
     */
    private static ThreatEvaluator threatEvaluator = new ThreatEvaluator(tuning);
    private static RolePolicy rolePolicy = config.rolePolicy();
    private static final TargetAssignmentPlanner ASSIGNMENT_PLANNER = new TargetAssignmentPlanner();
    /**
     * Villager UUID to the tick of the last successful melee hit; entries older than 1200 ticks
     * are dropped every 1200 ticks in tickWorld.
     */
    private static final Map<UUID, Long> LAST_ATTACK_TICKS = new HashMap<>();
    /**
     * Villager UUID to the tick of the last arrow fired, read against
     * config.rangedAttackIntervalTicks in runRangedDefence.
     */
    private static final Map<UUID, Long> LAST_RANGED_ATTACK_TICKS = new HashMap<>();
    /**
     * Villager UUID to the tick of the last heal given by a support villager.
     */
    private static final Map<UUID, Long> LAST_SUPPORT_ACTION_TICKS = new HashMap<>();
    /**
     * Villager UUID to the tick of the last ENGAGE_RANGE move request, used to throttle path
     * requests in mobilizeDefenders.
     */
    private static final Map<UUID, Long> LAST_ENGAGE_REQUEST_TICKS = new HashMap<>();
    /**
     * Victim and attacker pair to the tick it was last recorded, so recordAggression handles each
     * pair at most once per tick; entries older than 20 ticks are pruned every 1200 ticks.
     */
    private static final Map<AttackKey, Long> RECENT_ATTACK_EVENTS = new HashMap<>();
    /**
     * Block position (with dimension) to the tick a player started breaking it, so onBlockChanged
     * can skip player-made changes; pruned every 20 ticks once older than 2 ticks.
     */
    private static final Map<BlockChangeKey, Long> RECENT_PLAYER_BLOCK_CHANGES = new HashMap<>();

    /**
     * Must be called once at startup: it installs the config and then the hooks, so the config is
     * in place before any handler can run.
     */
    public static void initialize(DefensiveConfig loadedConfig) {
        applyConfig(loadedConfig);
        // Creating the settlement as soon as a villager loads means the tick loop has a settlement
        // to scan before any fighting is seen.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1646 villager) {
                DefensiveWorldState.get(world).getOrCreate(SettlementLocator.anchorFor(world, villager), world.method_8510());
            }
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (entity instanceof class_1646 villager) {
                // Drops the animation coordinator's per-villager state so an unloaded villager
                // leaves nothing behind there.
                ServerAnimationCoordinator.remove(villager);
            }
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            // The negated comparison also rejects NaN, because NaN > 0 is false; blocked or
            // zero-damage hits never escalate a settlement.
            if (!(damageTaken > 0.0F) || !(entity instanceof class_1646 villager)) {
                return;
            }
            if (entity.method_37908() instanceof class_3218 world) {
                onVillagerDamaged(world, villager, source, world.method_8510());
            }
        });
        // A killing blow goes through the same path as damage; if the damage hook also reported
        // the pair in that tick, recordAggression's per-tick check drops the second report.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_1646 villager && entity.method_37908() instanceof class_3218 world) {
                onVillagerDamaged(world, villager, source, world.method_8510());
            }
        });
        // Only records the tick and returns true, so the break itself is never cancelled here.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world instanceof class_3218 serverWorld) {
                RECENT_PLAYER_BLOCK_CHANGES.put(
                        new BlockChangeKey(serverWorld.method_27983().method_29177().toString(), pos.method_10063()),
                        serverWorld.method_8510());
            }
            return true;
        });
        ServerTickEvents.END_WORLD_TICK.register(ServerDefenseCoordinator::tickWorld);
    }

    /**
     * Maps the damage source's attacker to an AggressorKind; self-damage, attackers that are not
     * class_1309, and attackers for which method_7325 holds are ignored, and so is any other
     * entity that isClassifiedAggressor rejects.
     */
    private static void onVillagerDamaged(class_3218 world, class_1646 victim, class_1282 source, long tick) {
        class_1297 attacker = source.method_5529();
        if (!(attacker instanceof class_1309 livingAttacker) || attacker == victim || attacker.method_7325()) {
            return;
        }
        final AggressorKind kind;
        // The player branch comes first because isClassifiedAggressor returns false for every
        // class_1657, so players would otherwise never be recorded.
        if (attacker instanceof class_3222 player) {
            if (player.method_7325()) return;
            kind = AggressorKind.HOSTILE_PLAYER;
        } else if (attacker instanceof class_3763) {
            kind = AggressorKind.RAID_PARTICIPANT;
        } else if (isClassifiedAggressor(livingAttacker)) {
            kind = AggressorKind.HOSTILE_MOB;
        } else {
            return;
        }
        recordAggression(world, victim, livingAttacker, kind, tick);
    }

    /**
     * Handles one reported attack immediately instead of waiting for the next scheduled scan: it
     * stores the aggressor, requests a scan, scores only this attacker against the current
     * defenders, updates the state machine and danger memory, and announces any change.
     */
    private static void recordAggression(class_3218 world, class_1646 victim, class_1309 livingAttacker,
            AggressorKind kind, long tick) {
        AttackKey eventKey = new AttackKey(victim.method_5667(), livingAttacker.method_5667());
        // Long.MIN_VALUE as the default never equals a real tick, so a pair seen for the first
        // time always passes.
        if (RECENT_ATTACK_EVENTS.getOrDefault(eventKey, Long.MIN_VALUE) == tick) return;
        RECENT_ATTACK_EVENTS.put(eventKey, tick);
        DefensiveWorldState state = DefensiveWorldState.get(world);
        DefenseSettlement settlement = state.getOrCreate(SettlementLocator.anchorFor(world, victim), tick);
        AggressorSnapshot aggressor = snapshot(livingAttacker, kind,
                victim.method_19538().method_1022(livingAttacker.method_19538()), true);
        settlement.activeAggressors().put(livingAttacker.method_5667(), aggressor);
        if (kind == AggressorKind.HOSTILE_PLAYER) {
            // Marks the player as hostile at this tick; refreshHostilePlayers keeps the entry
            // while the player stays near, and until the cooldown has run out after they leave.
            settlement.hostilePlayers().put(livingAttacker.method_5667(), tick);
        }
        settlement.requestImmediateScan(tick);
        // The assessment sees just this one aggressor, with childAtRisk taken from whether the
        // victim itself satisfies method_6109.
        ThreatAssessment assessment = threatEvaluator.evaluate(new ThreatContext(
                List.of(aggressor),
                currentDefenders(world, settlement, nearbyVillagers(world, settlement)),
                nearbyGolems(world, settlement).size(), victim.method_6109(),
                world.method_19503(settlement.anchor()), false));
        SettlementState before = settlement.stateMachine().state();
        settlement.stateMachine().applyAssessment(assessment, tick);
        // The entry records a count of 1, the victim's packed position, and the score and reason
        // from the assessment above.
        settlement.dangerMemory().add(new DangerRecord(livingAttacker.method_5667(),
                aggressor.entityTypeId(), victim.method_24515().method_10063(), tick,
                assessment.threatScore(), 1, assessment.reason()), tick);
        state.method_80();
        // Cues and the lifecycle event fire on a state change, and also on a hard escalation that
        // keeps the same state, so the API still hears of it.
        if (before != settlement.stateMachine().state() || assessment.hardEscalation()) {
            DefenseCueManager.onTransition(world, settlement, before, settlement.stateMachine().state(), tick);
            DefensiveVillagersApi.emit(new DefenseLifecycleEvent(world, settlement.id(),
                    settlement.stateMachine().state(), assessment.reason(),
                    kind == AggressorKind.HOSTILE_PLAYER ? Optional.of(livingAttacker.method_5667())
                            : Optional.empty(), tick));
        }
        DefensiveMod.LOGGER.debug("[state] Settlement {} escalated to {} because {}",
                settlement.id(), settlement.stateMachine().state(), assessment.reason());
    }

    /**
     * Picks the settlements to evaluate this tick and runs them, then prunes the shared maps on
     * fixed periods.
     */
    private static void tickWorld(class_3218 world) {
        DefensiveWorldState worldState = DefensiveWorldState.get(world);
        long tick = world.method_8510();
        // A settlement is due when method_19503 holds for its anchor (then it is due every tick)
        // or when its scan interval has elapsed; for example, with an interval of 40 and a last
        // scan at tick 100, it becomes due at tick 140.
        List<DefenseSettlement> due = worldState.settlements().stream()
                .filter(candidate -> world.method_19503(candidate.anchor())
                        || tick - candidate.lastScanTick() >= scanInterval(candidate.stateMachine().state()))
                .sorted(Comparator.comparing((DefenseSettlement candidate) -> !world.method_19503(candidate.anchor()))
                        .thenComparing(DefenseSettlement::id))
                .limit(config.maximumSettlementsPerTick).toList();
        // Settlements beyond config.maximumSettlementsPerTick stay due and are picked up on later
        // ticks, because only evaluateSettlement updates lastScanTick.
        for (DefenseSettlement settlement : due) evaluateSettlement(world, worldState, settlement, tick);
        if (tick % 1200L == 0L) {
            LAST_ATTACK_TICKS.entrySet().removeIf(entry -> tick - entry.getValue() > 1200L);
            RECENT_ATTACK_EVENTS.entrySet().removeIf(entry -> tick - entry.getValue() > 20L);
        }
        if (tick % 20L == 0L) RECENT_PLAYER_BLOCK_CHANGES.entrySet()
                .removeIf(entry -> tick - entry.getValue() > 2L);
    }

    /**
     * The full scheduled evaluation; the order matters: the aggressor list is rebuilt before the
     * assessment, roles are assigned before the state behaviour uses them, and repairs and
     * recovery completion run only after the state has been applied.
     */
    private static void evaluateSettlement(class_3218 world, DefensiveWorldState worldState,
            DefenseSettlement settlement, long tick) {
        settlement.setLastScanTick(tick);
        List<class_1646> villagers = nearbyVillagers(world, settlement);
        List<class_1439> golems = nearbyGolems(world, settlement);
        refreshHostilePlayers(world, settlement, tick);
        // The scan box reaches config.settlementRadius horizontally and 24 blocks vertically
        // around the anchor, and is capped at config.maximumEntitiesPerScan entities.
        List<class_1309> scannedAggressors = world.method_8390(class_1309.class,
                        new class_238(settlement.anchor()).method_1009(config.settlementRadius, 24.0, config.settlementRadius),
                        ServerDefenseCoordinator::isClassifiedAggressor).stream()
                .limit(config.maximumEntitiesPerScan).toList();
        settlement.addClassifiedEntities(scannedAggressors.size());
        // Clearing rebuilds the map from this scan, so aggressors added by recordAggression stay
        // only if they are found again or are hostile players still in range.
        settlement.activeAggressors().clear();
        for (class_1309 aggressor : scannedAggressors) {
            AggressorKind kind = aggressor instanceof class_3763
                    ? AggressorKind.RAID_PARTICIPANT : AggressorKind.HOSTILE_MOB;
            // Falls back to config.settlementRadius when there are no villagers, so the distance
            // is always finite.
            double vulnerableDistance = villagers.stream().mapToDouble(villager -> villager.method_5739(aggressor))
                    .min().orElse(config.settlementRadius);
            settlement.activeAggressors().put(aggressor.method_5667(),
                    snapshot(aggressor, kind, vulnerableDistance, false));
        }
        for (UUID playerId : settlement.hostilePlayers().keySet()) {
            class_3222 player = world.method_8503().method_3760().method_14602(playerId);
            // Hostile players are counted only when they are in this world, satisfy method_5805
            // and are within 64 blocks of the anchor centre (squared 4096).
            if (player != null && player.method_37908() == world && player.method_5805()
                    && player.method_5707(settlement.anchor().method_46558()) <= 64.0 * 64.0) {
                settlement.activeAggressors().put(playerId, snapshot(player, AggressorKind.HOSTILE_PLAYER,
                        nearestVillagerDistance(player, villagers), true));
            }
        }
        List<DefenderSnapshot> defenders = currentDefenders(world, settlement, villagers);
        // A child is at risk when any active aggressor that can be found in the world is within 10
        // blocks of it (squared 100).
        boolean childAtRisk = villagers.stream().filter(class_1296::method_6109).anyMatch(child ->
                settlement.activeAggressors().values().stream().anyMatch(activeAggressor -> {
                    class_1297 entity = world.method_14190(activeAggressor.entityId());
                    return entity != null && entity.method_5858(child) <= 10.0 * 10.0;
                }));
        class_3765 raid = world.method_19502(settlement.anchor());
        boolean activeRaid = raid != null && raid.method_16504();
        ThreatAssessment assessment = threatEvaluator.evaluate(new ThreatContext(
                List.copyOf(settlement.activeAggressors().values()), defenders, golems.size(),
                childAtRisk, activeRaid, false));
        SettlementState before = settlement.stateMachine().state();
        settlement.stateMachine().applyAssessment(assessment, tick);
        assignRoles(settlement, villagers);
        runCurrentState(world, settlement, villagers, golems, tick);
        // Repairs run only while the settlement is in RECOVERY after this tick's behaviour, so a
        // settlement that just left RECOVERY does no repair work.
        if (settlement.stateMachine().state() == SettlementState.RECOVERY) processRepairs(world, worldState, settlement, villagers, tick);
        // RECOVERY lasts at least 100 ticks from entry before completeRecovery returns the
        // settlement to NORMAL and clears its role assignments.
        if (settlement.stateMachine().state() == SettlementState.RECOVERY
                && tick - settlement.stateMachine().enteredAtTick() >= 100L) {
            settlement.stateMachine().completeRecovery(tick);
            settlement.assignments().clear();
            DefensiveVillagersApi.emit(new DefenseLifecycleEvent(world, settlement.id(),
                    SettlementState.NORMAL, "recovery_complete", Optional.empty(), tick));
        }
        // Compares with the state before applyAssessment, so a recovery that completes in the same
        // call also produces a cue.
        if (before != settlement.stateMachine().state()) {
            DefenseCueManager.onTransition(world, settlement, before, settlement.stateMachine().state(), tick);
            DefensiveMod.LOGGER.debug("[state] Settlement {}: {} -> {} ({})", settlement.id(), before,
                    settlement.stateMachine().state(), settlement.stateMachine().transitionReason());
        }
        worldState.method_80();
    }

    /**
     * Dispatches on the state left by applyAssessment; every value in the switch gets its own
     * branch, and FULL_DEFENCE adds sheltering on top of the skirmish behaviour.
     */
    private static void runCurrentState(class_3218 world, DefenseSettlement settlement,
            List<class_1646> villagers, List<class_1439> golems, long tick) {
        switch (settlement.stateMachine().state()) {
            case LOCAL_ALERT -> villagers.forEach(villager -> {
                faceNearestAggressor(world, settlement, villager);
                ServerAnimationCoordinator.update(villager, DefenseAnimation.ALERT, tick, null);
            });
            case LOCAL_SKIRMISH, FULL_DEFENCE -> {
                mobilizeDefenders(world, settlement, villagers, tick);
                coordinateGolems(world, settlement, golems);
                if (settlement.stateMachine().state() == SettlementState.FULL_DEFENCE) {
                    protectCivilians(world, settlement, villagers);
                }
            }
            case WITHDRAWAL -> withdrawToGolemOrShelter(settlement, villagers, golems);
            case RECOVERY -> {
                // Equipment is returned before targets and navigation are cleared, so loans are
                // checked while the villagers still hold the items.
                returnBorrowedEquipment(world, settlement, tick);
                villagers.forEach(villager -> {
                    villager.method_5980(null);
                    villager.method_5942().method_6340();
                    ServerAnimationCoordinator.update(villager, DefenseAnimation.RETURN_EQUIPMENT, tick, null);
                });
            }
            case NORMAL -> runNormalPatrol(world, settlement, villagers, tick);
        }
    }

    /**
     * Rebuilds the role map from scratch every evaluation; CIVILIAN is never stored, so later code
     * treats a missing entry as a civilian.
     */
    private static void assignRoles(DefenseSettlement settlement, List<class_1646> villagers) {
        settlement.assignments().clear();
        // The world comes from the first villager; with no villagers the null world makes
        // hasArmoryEquipment return false.
        boolean armoryPrepared = hasArmoryEquipment(
                villagers.isEmpty() ? null : (class_3218) villagers.getFirst().method_37908(), settlement);
        for (class_1646 villager : villagers) {
            String profession = class_7923.field_41195.method_10221(villager.method_7231().method_16924()).toString();
            boolean equipped = !villager.method_6047().method_7960() || !villager.method_6079().method_7960();
            // A villager counts as equipped when either hand is non-empty, or when any armory
            // still holds defensive gear it could borrow.
            DefenseRole role = rolePolicy.selectRole(new VillagerProfile(villager.method_5667(), profession, !villager.method_6109(),
                    healthRatio(villager), villager.method_5805(), false, false, equipped || armoryPrepared));
            if (role != DefenseRole.CIVILIAN) settlement.assignments().put(villager.method_5667(), role);
        }
    }

    /**
     * Computes combat defenders for threat scoring without changing settlement.assignments, which
     * lets recordAggression call it between scans.
     */
    private static List<DefenderSnapshot> currentDefenders(class_3218 world, DefenseSettlement settlement,
            List<class_1646> villagers) {
        boolean armoryPrepared = hasArmoryEquipment(world, settlement);
        List<DefenderSnapshot> defenders = new ArrayList<>();
        for (class_1646 villager : villagers) {
            String profession = class_7923.field_41195.method_10221(villager.method_7231().method_16924()).toString();
            boolean equipped = !villager.method_6047().method_7960() || !villager.method_6079().method_7960();
            DefenseRole role = rolePolicy.selectRole(new VillagerProfile(villager.method_5667(), profession,
                    !villager.method_6109(), healthRatio(villager), villager.method_5805(), false, false,
                    equipped || armoryPrepared));
            // Only combat roles are counted; the fourth snapshot value is 0.8 when the villager
            // already holds something and 0.5 when it would rely on the armory.
            if (role.combatRole()) defenders.add(new DefenderSnapshot(villager.method_5667(), role,
                    healthRatio(villager), equipped ? 0.8 : 0.5, true, true));
        }
        return List.copyOf(defenders);
    }

    /**
     * Turns role assignments into actions: gear up, pick a target through the planner, then choose
     * between support work, leaving pursuit, holding a post, ranged fire, or melee.
     */
    private static void mobilizeDefenders(class_3218 world, DefenseSettlement settlement,
            List<class_1646> villagers, long tick) {
        // Every assigned villager, support included, goes to the planner with a fixed fourth value
        // of 0.8, unlike the 0.5 or 0.8 used in currentDefenders.
        List<DefenderSnapshot> defenders = villagers.stream()
                .filter(villager -> settlement.assignments().containsKey(villager.method_5667()))
                .map(villager -> new DefenderSnapshot(villager.method_5667(),
                        settlement.assignments().get(villager.method_5667()), healthRatio(villager), 0.8, true, true)).toList();
        List<ThreatTarget> targets = settlement.activeAggressors().values().stream()
                .map(aggressor -> new ThreatTarget(aggressor.entityId(), Math.max(0.1, aggressor.baseWeight()))).toList();
        // The result maps a defender UUID to a target UUID; defenders left without a target just
        // skip the rest of the loop.
        Map<UUID, UUID> assignments = ASSIGNMENT_PLANNER.assign(defenders, targets);
        for (class_1646 villager : villagers) {
            DefenseRole role = settlement.assignments().get(villager.method_5667());
            if (role == null) continue;
            equipForRole(world, settlement, villager, role, tick);
            if (role == DefenseRole.SUPPORT) {
                ServerAnimationCoordinator.update(villager, DefenseAnimation.SUPPORT_ACTION, tick, null);
                positionSupportVillager(world, settlement, villagers, villager, tick);
                continue;
            }
            UUID targetId = assignments.get(villager.method_5667());
            if (targetId == null || !(world.method_14190(targetId) instanceof class_1309 target) || !target.method_5805()) continue;
            // A target more than config.pursuitBoundary blocks from the anchor is dropped and
            // navigation stopped, so defenders never chase it out of the settlement.
            if (target.method_24515().method_10262(settlement.anchor()) > (double) config.pursuitBoundary * config.pursuitBoundary) {
                villager.method_5980(null);
                villager.method_5942().method_6340();
                continue;
            }
            if (role == DefenseRole.PROTECTOR) {
                Optional<class_2338> post = nearestInfrastructure(settlement, InfrastructureType.GUARD_POST,
                        villager.method_24515());
                // A protector whose nearest guard post is more than 8 blocks from the target goes
                // back to that post instead of engaging; with no guard post it fights like melee.
                if (post.isPresent() && target.method_24515().method_10262(post.get()) > 8.0 * 8.0) {
                    requestMoveToPosition(world, settlement, villager, MovementIntentType.DEFEND_POST,
                            post.get(), 0.65, 2.0);
                    ServerAnimationCoordinator.update(villager, DefenseAnimation.ENTRANCE_STANCE, tick, target);
                    continue;
                }
            }
            villager.method_5980(target);
            if (role == DefenseRole.RANGED) {
                runRangedDefence(world, settlement, villager, target, tick);
                continue;
            }
            ServerAnimationCoordinator.update(villager, role == DefenseRole.PROTECTOR
                    ? DefenseAnimation.SHIELD_READY : DefenseAnimation.MELEE_READY, tick, target);
            villager.method_5988().method_6226(target, 30.0F, 30.0F);
            // Beyond 2 blocks (squared 4) the villager closes in; within that range it may strike.
            if (villager.method_5858(target) > 4.0) {
                // At most every 10 ticks; staggered per villager while a raid scans every tick.
                if (tick - LAST_ENGAGE_REQUEST_TICKS.getOrDefault(villager.method_5667(), Long.MIN_VALUE / 2) >= 10L
                        && (!world.method_19503(settlement.anchor())
                                || tick % 10L == Math.floorMod(villager.method_5667().hashCode(), 10))) {
                    LAST_ENGAGE_REQUEST_TICKS.put(villager.method_5667(), tick);
                    requestMoveToEntity(world, settlement, villager, MovementIntentType.ENGAGE_RANGE, target, 0.75, 2.0);
                }
            // Half of Long.MIN_VALUE marks "never" without overflowing the subtraction.
            } else if (tick - LAST_ATTACK_TICKS.getOrDefault(villager.method_5667(), Long.MIN_VALUE / 2) >= 20L
                    && villager.method_6121(world, target)) {
                LAST_ATTACK_TICKS.put(villager.method_5667(), tick);
                ServerAnimationCoordinator.update(villager, DefenseAnimation.MELEE_ATTACK, tick, target);
            }
        }
    }

    // Routine guard duty only runs during the first 1800 ticks of the day.
    private static void runNormalPatrol(class_3218 world, DefenseSettlement settlement, List<class_1646> villagers, long tick) {
        villagers.forEach(villager -> ServerAnimationCoordinator.update(villager, DefenseAnimation.IDLE, tick, null));
        // Patrol needs a positive patrol limit and at least one registered guard post.
        if (config.patrolLimitPerSettlement <= 0 || settlement.infrastructure(InfrastructureType.GUARD_POST).isEmpty()) return;
        long dayTime = world.method_8532() % 24000L;
        if (dayTime >= 1800L) return;
        int assigned = 0;
        for (class_1646 villager : villagers) {
            // Children and villagers for which method_6113 holds are skipped; only the first
            // config.patrolLimitPerSettlement matching armorers in list order are sent.
            if (assigned >= config.patrolLimitPerSettlement || villager.method_6109() || villager.method_6113()) continue;
            String profession = class_7923.field_41195.method_10221(villager.method_7231().method_16924()).toString();
            if (!"minecraft:armorer".equals(profession)) continue;
            nearestInfrastructure(settlement, InfrastructureType.GUARD_POST, villager.method_24515())
                    .ifPresent(post -> {
                        // Moves only when more than 2 blocks from the post (squared 4), so a
                        // villager already standing there gets the animation without a path
                        // request.
                        if (villager.method_24515().method_10262(post) > 4.0) {
                            requestMoveToPosition(world, settlement, villager, MovementIntentType.PATROL,
                                    post, 0.55, 2.0);
                        }
                        ServerAnimationCoordinator.update(villager, DefenseAnimation.GUARD_IDLE, tick, null);
                    });
            // The post lookup always finds one here because the guard post set was checked as
            // non-empty above, so every counted armorer was actually sent.
            assigned++;
        }
    }

    /**
     * Infrastructure is stored as packed longs; they are unpacked and the one with the smallest
     * squared distance to origin wins, and an empty set gives an empty result.
     */
    private static Optional<class_2338> nearestInfrastructure(DefenseSettlement settlement, InfrastructureType type, class_2338 origin) {
        return settlement.infrastructure(type).stream().map(class_2338::method_10092)
                .min(Comparator.comparingDouble(origin::method_10262));
    }

    /**
     * Runs each time an assigned villager is mobilised, but borrows only into an empty slot, so
     * gear already held is never replaced.
     */
    private static void equipForRole(class_3218 world, DefenseSettlement settlement, class_1646 villager,
            DefenseRole role, long tick) {
        // Racks are tried nearest first, so a villager borrows from the closest rack that has a
        // matching item.
        List<ArmoryRackBlockEntity> armories = armories(world, settlement).stream()
                .sorted(Comparator.comparingDouble(armory -> armory.method_11016().method_10262(villager.method_24515())))
                .toList();
        if (role == DefenseRole.PROTECTOR && villager.method_6079().method_7960()) {
            borrowAndEquip(armories, villager, class_1304.field_6171,
                    stack -> stack.method_31573(ModTags.DEFENSIVE_SHIELDS), tick);
        }
        if ((role == DefenseRole.PROTECTOR || role == DefenseRole.MELEE || role == DefenseRole.RESERVE)
                && villager.method_6047().method_7960()) {
            borrowAndEquip(armories, villager, class_1304.field_6173,
                    stack -> stack.method_31573(ModTags.DEFENSIVE_WEAPONS), tick);
        }
        if (role == DefenseRole.RANGED && villager.method_6047().method_7960()) {
            borrowAndEquip(armories, villager, class_1304.field_6173,
                    stack -> stack.method_31573(ModTags.RANGED_WEAPONS), tick);
        }
    }

    /**
     * Stops at the first rack whose borrowFirst yields a stack; if none does, the slot stays empty
     * and nothing else changes.
     */
    private static void borrowAndEquip(List<ArmoryRackBlockEntity> armories, class_1646 villager,
            class_1304 slot, Predicate<class_1799> accepted, long tick) {
        for (ArmoryRackBlockEntity armory : armories) {
            Optional<BorrowedArmoryStack> borrowed = armory.borrowFirst(villager.method_5667(), accepted, tick);
            if (borrowed.isPresent()) {
                villager.method_5673(slot, borrowed.get().stack());
                return;
            }
        }
    }


    /**
     * A support villager follows the nearest front-line defender and heals it with one consumed
     * supply item; with no front-line defender it retreats to a shelter.
     */
    private static void positionSupportVillager(class_3218 world, DefenseSettlement settlement,
            List<class_1646> villagers, class_1646 support, long tick) {
        Optional<class_1646> protectedDefender = villagers.stream()
                .filter(candidate -> {
                    DefenseRole candidateRole = settlement.assignments().get(candidate.method_5667());
                    return candidateRole != null && candidateRole.frontLineRole();
                })
                .min(Comparator.comparingDouble(support::method_5858));
        if (protectedDefender.isEmpty()) {
            // This path calls navigation directly, so it skips the navigation adapter and is not
            // counted by recordPathRequest.
            shelterFor(settlement, support).ifPresent(shelter -> support.method_5942()
                    .method_6337(shelter.method_10263() + 0.5, shelter.method_10264(),
                            shelter.method_10260() + 0.5, 0.7));
            return;
        }
        class_1646 defender = protectedDefender.get();
        // Beyond 5 blocks (squared 25) it moves toward the defender, and the request counts as
        // done within 4 blocks.
        if (support.method_5858(defender) > 25.0) {
            requestMoveToEntity(world, settlement, support, MovementIntentType.DEFEND_POST, defender, 0.65, 4.0);
        }
        // A heal needs all three: within 4 blocks (squared 16), defender below 75% of its max
        // health (with a max of 20, below 15), and the support interval elapsed.
        if (support.method_5858(defender) > 16.0
                || defender.method_6032() >= defender.method_6063() * 0.75F
                || tick - LAST_SUPPORT_ACTION_TICKS.getOrDefault(support.method_5667(), Long.MIN_VALUE / 2)
                < config.supportActionIntervalTicks) {
            return;
        }
        // The cooldown is set only when a supply was actually consumed, so a villager with no
        // supplies tries again on every evaluation.
        if (consumeOneTaggedSupply(world, settlement, support, ModTags.SUPPORT_SUPPLIES).isPresent()) {
            defender.method_6025((float) config.supportHealAmount);
            LAST_SUPPORT_ACTION_TICKS.put(support.method_5667(), tick);
            world.method_65096(class_2398.field_11201,
                    defender.method_23317(), defender.method_23318() + defender.method_17682(),
                    defender.method_23321(), 3, 0.25, 0.25, 0.25, 0.02);
            world.method_8396(null, defender.method_24515(), class_3417.field_14815,
                    class_3419.field_15254, 0.7F, 1.1F);
            ServerAnimationCoordinator.update(support, DefenseAnimation.SUPPORT_ACTION, tick, defender);
        }
    }


    /**
     * Works through the distance band in order: too close means retreat, too far means approach, a
     * blocked shot means reposition, cooldown means aim, then fire if there is ammunition.
     */
    private static void runRangedDefence(class_3218 world, DefenseSettlement settlement,
            class_1646 villager, class_1309 target, long tick) {
        double distanceSquared = villager.method_5858(target);
        double minimumSquared = config.rangedMinimumDistance * config.rangedMinimumDistance;
        double maximumSquared = config.rangedMaximumDistance * config.rangedMaximumDistance;
        if (distanceSquared < minimumSquared) {
            class_243 away = villager.method_19538().method_1020(target.method_19538());
            // When the two positions nearly coincide there is no usable direction, so the villager
            // stays put that evaluation.
            if (away.method_1027() > 0.01) {
                // The retreat point is 6 blocks straight away from the target along the normalised
                // offset.
                class_2338 retreat = class_2338.method_49638(villager.method_19538()
                        .method_1019(away.method_1029().method_1021(6.0)));
                requestMoveToPosition(world, settlement, villager, MovementIntentType.RANGED_RETREAT,
                        retreat, 0.8, 2.0);
                ServerAnimationCoordinator.update(villager, DefenseAnimation.RANGED_RETREAT, tick, target);
            }
            return;
        }
        if (distanceSquared > maximumSquared) {
            requestMoveToEntity(world, settlement, villager, MovementIntentType.ENGAGE_RANGE, target,
                    0.70, config.rangedMaximumDistance - 1.0);
            ServerAnimationCoordinator.update(villager, DefenseAnimation.RANGED_REPOSITION, tick, target);
            return;
        }
        if (!villager.method_5985().method_6369(target) || shotBlockedByProtectedEntity(world, villager, target)) {
            requestMoveToEntity(world, settlement, villager, MovementIntentType.RANGED_REPOSITION,
                    target, 0.65, Math.max(config.rangedMinimumDistance + 1.0, 6.0));
            ServerAnimationCoordinator.update(villager, DefenseAnimation.RANGED_REPOSITION, tick, target);
            return;
        }
        // While cooling down the villager keeps aiming, with the crossbow or bow animation chosen
        // from its main-hand item.
        if (tick - LAST_RANGED_ATTACK_TICKS.getOrDefault(villager.method_5667(), Long.MIN_VALUE / 2)
                < config.rangedAttackIntervalTicks) {
            ServerAnimationCoordinator.update(villager, villager.method_6047().method_31574(class_1802.field_8399)
                    ? DefenseAnimation.CROSSBOW_AIM : DefenseAnimation.BOW_AIM, tick, target);
            return;
        }
        // No ammunition when the main hand is empty; with physical ammunition enabled one tagged
        // item is consumed, otherwise a fresh class_1799 of class_1802.field_8107 is made each
        // shot.
        Optional<class_1799> ammunition = villager.method_6047().method_7960() ? Optional.empty()
                : config.physicalRangedAmmunition
                ? consumeOneTaggedSupply(world, settlement, villager, ModTags.RANGED_AMMUNITION)
                : Optional.of(new class_1799(class_1802.field_8107));
        if (ammunition.isEmpty()) {
            ServerAnimationCoordinator.update(villager, DefenseAnimation.LOWER_WEAPON, tick, target);
            return;
        }
        class_1665 projectile = class_1675.method_18813(villager, ammunition.get(), 1.0F,
                villager.method_6047());
        double dx = target.method_23317() - villager.method_23317();
        double dz = target.method_23321() - villager.method_23321();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Aims at half the target's height, measured from the projectile's own starting height.
        double dy = target.method_23318() + target.method_17682() * 0.5 - projectile.method_23318();
        // The upward lift grows with horizontal distance: at 10 blocks across, the aim point is
        // raised by 2 blocks.
        projectile.method_7485(dx, dy + horizontal * 0.2, dz, 1.6F, 4.0F);
        projectile.field_7572 = class_1665.class_1666.field_7592;
        world.method_8649(projectile);
        world.method_8396(null, villager.method_24515(), class_3417.field_14600,
                class_3419.field_15254, 1.0F, 1.0F);
        LAST_RANGED_ATTACK_TICKS.put(villager.method_5667(), tick);
        ServerAnimationCoordinator.update(villager, villager.method_6047().method_31574(class_1802.field_8399)
                ? DefenseAnimation.CROSSBOW_FIRE : DefenseAnimation.BOW_RELEASE, tick, target);
    }

    /**
     * The corridor is the shooter's box stretched along the shot and grown by 1; each class_1646,
     * class_1439 or class_1657 in it, apart from the target, is then checked against the line
     * segment.
     */
    private static boolean shotBlockedByProtectedEntity(class_3218 world, class_1646 shooter, class_1309 target) {
        class_243 start = shooter.method_33571();
        class_243 end = target.method_33571();
        class_243 segment = end.method_1020(start);
        double lengthSquared = segment.method_1027();
        class_238 corridor = shooter.method_5829().method_18804(segment).method_1014(1.0);
        return world.method_8333(shooter, corridor, entity -> entity != target
                && (entity instanceof class_1646 || entity instanceof class_1439
                        || entity instanceof class_1657)).stream().anyMatch(entity -> {
            class_243 offset = entity.method_5829().method_1005().method_1020(start);
            // The projection is clamped to [0, 1], so entities behind the shooter or beyond the
            // target are measured from the nearer end of the segment.
            double progress = Math.max(0.0, Math.min(1.0, offset.method_1026(segment) / lengthSquared));
            class_243 closest = start.method_1019(segment.method_1021(progress));
            // An entity 0.6 wide gives max(0.3, 0.45) + 0.35 = 0.8, so it blocks when its centre
            // is within 0.8 of the line (squared 0.64).
            double safeRadius = Math.max(entity.method_5829().method_17939() * 0.5, 0.45) + 0.35;
            return entity.method_5829().method_1005().method_1025(closest) <= safeRadius * safeRadius;
        });
    }

    /**
     * Takes one item matching the tag, looking first in the villager's own inventory and then in
     * the settlement's racks in registration order, and returns the split-off stack.
     */
    private static Optional<class_1799> consumeOneTaggedSupply(class_3218 world, DefenseSettlement settlement,
            class_1646 villager, class_6862<class_1792> tag) {
        for (int slot = 0; slot < villager.method_35199().method_5439(); slot++) {
            class_1799 stack = villager.method_35199().method_5438(slot);
            if (stack.method_31573(tag)) return Optional.of(villager.method_35199().method_5434(slot, 1));
        }
        for (ArmoryRackBlockEntity armory : armories(world, settlement)) {
            for (int slot = 0; slot < armory.method_5439(); slot++) {
                class_1799 stack = armory.method_5438(slot);
                if (stack.method_31573(tag)) return Optional.of(armory.method_5434(slot, 1));
            }
        }
        return Optional.empty();
    }


    /**
     * For each loan, the item is returned from whichever hand carries that loan id; loans of
     * villagers that cannot be found or fail method_5805 are marked lost once more than 1200 ticks
     * old.
     */
    private static void returnBorrowedEquipment(class_3218 world, DefenseSettlement settlement, long tick) {
        for (ArmoryRackBlockEntity armory : armories(world, settlement)) {
            // The loop runs over a copy, so changes that returnLoan or markLost make to the rack's
            // loans cannot disturb it.
            for (ArmoryLoan loan : List.copyOf(armory.activeLoans())) {
                class_1297 entity = world.method_14190(loan.villagerId());
                if (entity instanceof class_1646 villager && villager.method_5805()) {
                    if (ArmoryRackBlockEntity.hasLoanId(villager.method_6047(), loan.reservationId())
                            && armory.returnLoan(loan.reservationId(), villager.method_6047())) {
                        villager.method_5673(class_1304.field_6173, class_1799.field_8037);
                    } else if (ArmoryRackBlockEntity.hasLoanId(villager.method_6079(), loan.reservationId())
                            && armory.returnLoan(loan.reservationId(), villager.method_6079())) {
                        villager.method_5673(class_1304.field_6171, class_1799.field_8037);
                    }
                } else if (tick - loan.borrowedAtTick() > 1200L) {
                    armory.markLost(loan.reservationId());
                }
            }
        }
    }

    private static void processRepairs(class_3218 world, DefensiveWorldState worldState,
            DefenseSettlement settlement, List<class_1646> villagers, long tick) {
        // Repairs need both config.repairEnabled and the game rule field_19388.
        if (!config.repairEnabled || !world.method_64395().method_8355(
                class_1928.field_19388)) return;
        // Any adult that satisfies method_5805 can repair, but a toolsmith sorts first; one
        // repairer serves the whole call.
        Optional<class_1646> repairer = villagers.stream()
                .filter(villager -> !villager.method_6109() && villager.method_5805())
                .sorted(Comparator.comparingInt(villager -> {
                    String profession = class_7923.field_41195.method_10221(villager.method_7231()
                            .method_16924()).toString();
                    return "minecraft:toolsmith".equals(profession) ? 0 : 1;
                })).findFirst();
        if (repairer.isEmpty()) return;
        int processed = 0;
        for (PendingBlockRepair pending : List.copyOf(settlement.pendingRepairs().values())) {
            // At most 2 repairs are finished per call; finished or aborted entries are skipped.
            if (processed >= 2 || pending.status() == RepairStatus.COMPLETED
                    || pending.status() == RepairStatus.ABORTED) continue;
            class_2680 currentState = world.method_8320(pending.position());
            class_2487 current = class_2512.method_10686(currentState);
            // Block state is compared as NBT: a block already back to its original state is marked
            // COMPLETED, and one changed to anything other than the recorded replacement is
            // ABORTED.
            if (current.equals(pending.originalState())) {
                settlement.pendingRepairs().put(pending.repairId(), pending.withStatus(RepairStatus.COMPLETED));
                worldState.method_80();
                continue;
            }
            if (!current.equals(pending.observedReplacement())) {
                settlement.pendingRepairs().put(pending.repairId(), pending.withStatus(RepairStatus.ABORTED));
                worldState.method_80();
                continue;
            }
            class_1646 selectedRepairer = repairer.get();
            // Beyond 3 blocks (squared 9) the repairer walks there and the loop stops, so a call
            // sends it to at most one site.
            if (selectedRepairer.method_24515().method_10262(pending.position()) > 9.0) {
                requestMoveToPosition(world, settlement, selectedRepairer,
                        MovementIntentType.REACH_REPAIR_TARGET, pending.position(), 0.65, 2.0);
                ServerAnimationCoordinator.update(selectedRepairer, DefenseAnimation.INSPECT_DAMAGE, tick, null);
                break;
            }
            PendingBlockRepair reserved = pending;
            // Resources are taken only for QUEUED entries; a RESOURCES_RESERVED entry from an
            // earlier call is placed without paying again, and one whose item cannot be found
            // stays QUEUED.
            if (pending.status() == RepairStatus.QUEUED) {
                if (!consumeRepairResource(world, settlement, pending.resourceItemId())) continue;
                reserved = pending.withStatus(RepairStatus.RESOURCES_RESERVED);
                settlement.pendingRepairs().put(reserved.repairId(), reserved);
                worldState.method_80();
            }
            class_2680 original = class_2512.method_10681(
                    world.method_30349().method_30530(class_7924.field_41254),
                    reserved.originalState());
            // Flag 3 is passed to method_8652 when restoring the original state.
            world.method_8652(reserved.position(), original, 3);
            settlement.pendingRepairs().put(reserved.repairId(), reserved.withStatus(RepairStatus.COMPLETED));
            ServerAnimationCoordinator.update(selectedRepairer, DefenseAnimation.REPAIR, tick, null);
            worldState.method_80();
            processed++;
        }
    }

    /**
     * Resolves the item id and removes one matching item from the first rack slot that holds it;
     * ids that resolve to null or to class_1802.field_8162 never consume anything.
     */
    private static boolean consumeRepairResource(class_3218 world, DefenseSettlement settlement, String itemId) {
        class_1792 required = class_7923.field_41178.method_63535(class_2960.method_60654(itemId));
        if (required == null || required == class_1802.field_8162) return false;
        for (ArmoryRackBlockEntity armory : armories(world, settlement)) {
            for (int slot = 0; slot < armory.method_5439(); slot++) {
                if (armory.method_5438(slot).method_31574(required)) {
                    armory.method_5434(slot, 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adults without a role are civilians; children go to a guardian, or straight to a shelter if
     * none is found.
     */
    private static void protectCivilians(class_3218 world, DefenseSettlement settlement, List<class_1646> villagers) {
        List<class_1646> adults = villagers.stream()
                .filter(villager -> !villager.method_6109()
                        && !settlement.assignments().containsKey(villager.method_5667())).toList();
        // Occupancy is shared by every child and adult in this call, so shelters fill up across
        // the whole settlement instead of per villager.
        Map<class_2338, Integer> occupancy = new HashMap<>();
        Map<UUID, class_2338> guardianShelters = new HashMap<>();
        for (class_1646 child : villagers.stream().filter(class_1296::method_6109).toList()) {
            selectGuardian(world, settlement, child, adults).ifPresentOrElse(guardian -> {
                ServerAnimationCoordinator.update(child, DefenseAnimation.CHILD_DANGER,
                        world.method_8510(), guardian);
                ServerAnimationCoordinator.update(guardian, DefenseAnimation.CLOSE_ESCORT,
                        world.method_8510(), child);
                requestMoveToEntity(world, settlement, child, MovementIntentType.REACH_GUARDIAN,
                        guardian, 0.75, 2.0);
                // A guardian gets one shelter, reserving 2 places (itself and one child); later
                // children with the same guardian reuse that choice without reserving more places.
                class_2338 shelter = guardianShelters.computeIfAbsent(guardian.method_5667(),
                        ignored -> chooseCapacityAwareShelter(world, settlement, guardian, occupancy, 2)
                                .orElse(settlement.anchor()));
                requestMoveToPosition(world, settlement, guardian, MovementIntentType.ESCORT_CHILD,
                        shelter, 0.65, 2.0);
            }, () -> chooseCapacityAwareShelter(world, settlement, child, occupancy, 1)
                    .ifPresent(shelter -> {
                        ServerAnimationCoordinator.update(child, DefenseAnimation.SHELTER_ENTRY,
                                world.method_8510(), null);
                        requestMoveToPosition(world, settlement, child, MovementIntentType.ENTER_SHELTER,
                                shelter, 0.75, 1.5);
                    }));
        }
        for (class_1646 civilian : adults) {
            // Guardians are already heading to a shelter with their child, so they are not given a
            // second one.
            if (guardianShelters.containsKey(civilian.method_5667())) continue;
            chooseCapacityAwareShelter(world, settlement, civilian, occupancy, 1)
                    .ifPresent(shelter -> requestMoveToPosition(world, settlement, civilian,
                            MovementIntentType.ENTER_SHELTER, shelter, 0.65, 1.5));
        }
    }

    /**
     * Order of choice: identity-owned home, then the nearest registered shelter with room and a
     * safe route, then the villager's remembered home, then the anchor, so the result is never
     * empty.
     */
    private static Optional<class_2338> chooseCapacityAwareShelter(class_3218 world, DefenseSettlement settlement,
            class_1646 villager, Map<class_2338, Integer> occupancy, int spacesNeeded) {
        Optional<class_2338> ownedHome = (config.identityIntegrationEnabled
                ? DefensiveVillagersApi.identity() : Optional.<IdentityAdapter>empty())
                .flatMap(adapter -> adapter.ownedHomeFor(world, villager.method_5667()))
                .filter(home -> routeAppearsSafe(world, settlement, villager, home));
        // Identity homes are not added to occupancy, so they have no capacity limit here.
        if (ownedHome.isPresent()) return ownedHome;

        Optional<class_2338> registered = settlement.infrastructure(InfrastructureType.SHELTER).stream()
                .map(class_2338::method_10092)
                .filter(pos -> world.method_8320(pos).method_27852(ModBlocks.SHELTER_MARKER))
                .filter(pos -> occupancy.getOrDefault(pos, 0) + spacesNeeded
                        <= config.shelterDefaultCapacity)
                .filter(pos -> routeAppearsSafe(world, settlement, villager, pos))
                .min(Comparator.comparingDouble(villager.method_24515()::method_10262));
        if (registered.isPresent()) {
            occupancy.merge(registered.get(), spacesNeeded, Integer::sum);
            return registered;
        }
        return villager.method_18868().method_18904(class_4140.field_18438)
                .map(globalPos -> globalPos.comp_2208().method_10062())
                .filter(home -> routeAppearsSafe(world, settlement, villager, home))
                .or(() -> Optional.of(settlement.anchor()));
    }

    /**
     * A route counts as unsafe when an aggressor is within 8 blocks of the destination (squared
     * 64) and is closer to the villager than the villager is to the destination, comparing squared
     * distances.
     */
    private static boolean routeAppearsSafe(class_3218 world, DefenseSettlement settlement,
            class_1646 villager, class_2338 destination) {
        for (UUID aggressorId : settlement.activeAggressors().keySet()) {
            class_1297 aggressor = world.method_14190(aggressorId);
            if (aggressor == null) continue;
            if (aggressor.method_24515().method_10262(destination) < 64.0
                    && aggressor.method_5858(villager) < villager.method_24515().method_10262(destination)) {
                return false;
            }
        }
        return true;
    }

    private static void withdrawToGolemOrShelter(DefenseSettlement settlement, List<class_1646> villagers,
            List<class_1439> golems) {
        // Withdrawal clears every villager's target and sends it to 2 blocks along x from the
        // nearest golem that satisfies method_5805, or else to a shelter or the anchor.
        for (class_1646 villager : villagers) {
            villager.method_5980(null);
            Optional<class_1439> nearest = golems.stream()
                    .filter(class_1297::method_5805)
                    .min(Comparator.comparingDouble(villager::method_5858));
            ServerAnimationCoordinator.update(villager, nearest.isPresent()
                            ? DefenseAnimation.GOLEM_REGROUP : DefenseAnimation.WITHDRAW,
                    ((class_3218) villager.method_37908()).method_8510(), nearest.orElse(null));
            class_2338 destination = nearest.<class_2338>map(golem -> golem.method_24515().method_10069(2, 0, 0))
                    .orElseGet(() -> shelterFor(settlement, villager).orElse(settlement.anchor()));
            requestMoveToPosition((class_3218) villager.method_37908(), settlement, villager,
                    nearest.isPresent() ? MovementIntentType.SEEK_GOLEM : MovementIntentType.WITHDRAW,
                    destination, 0.8, 2.5);
        }
    }

    /**
     * Each golem targets the nearest class_1309 aggressor that satisfies method_5805; player
     * targets are also passed to method_29513 by UUID.
     */
    private static void coordinateGolems(class_3218 world, DefenseSettlement settlement, List<class_1439> golems) {
        List<class_1309> targets = settlement.activeAggressors().keySet().stream()
                .map(world::method_14190).filter(class_1309.class::isInstance).map(class_1309.class::cast)
                .filter(class_1309::method_5805).toList();
        for (class_1439 golem : golems) {
            targets.stream().min(Comparator.comparingDouble(golem::method_5858)).ifPresent(target -> {
                golem.method_5980(target);
                if (target instanceof class_1657) golem.method_29513(target.method_5667());
            });
        }
    }

    /**
     * Only turns the head toward the nearest active aggressor; it requests no movement and sets no
     * target.
     */
    private static void faceNearestAggressor(class_3218 world, DefenseSettlement settlement, class_1646 villager) {
        settlement.activeAggressors().keySet().stream()
                .map(world::method_14190).filter(class_1309.class::isInstance).map(class_1309.class::cast)
                .min(Comparator.comparingDouble(villager::method_5858))
                .ifPresent(target -> villager.method_5988().method_6226(target, 20.0F, 20.0F));
    }

    /**
     * Unlike chooseCapacityAwareShelter this checks neither capacity, marker blocks nor route
     * safety, and it can return empty.
     */
    private static Optional<class_2338> shelterFor(DefenseSettlement settlement, class_1646 villager) {
        Optional<class_2338> identityHome = (config.identityIntegrationEnabled
                ? DefensiveVillagersApi.identity() : Optional.<IdentityAdapter>empty())
                .flatMap(adapter -> adapter.ownedHomeFor((class_3218) villager.method_37908(), villager.method_5667()));
        if (identityHome.isPresent()) return identityHome;
        Optional<class_2338> registered = settlement.infrastructure(InfrastructureType.SHELTER).stream()
                .map(class_2338::method_10092)
                .min(Comparator.comparingDouble(villager.method_24515()::method_10262));
        if (registered.isPresent()) return registered;
        return villager.method_18868().method_18904(class_4140.field_18438)
                .map(globalPos -> globalPos.comp_2208().method_10062());
    }

    /**
     * Prefers the identity-assigned guardian, then the nearest trusted adult, then the nearest
     * civilian adult; every choice comes from safeAdults, and no adults means an empty result.
     */
    private static Optional<class_1646> selectGuardian(class_3218 world, DefenseSettlement settlement,
            class_1646 child, List<class_1646> safeAdults) {
        Optional<UUID> assigned = (config.identityIntegrationEnabled
                ? DefensiveVillagersApi.identity() : Optional.<IdentityAdapter>empty())
                .flatMap(adapter -> adapter.guardianFor(world, child.method_5667()));
        Optional<class_1646> assignedGuardian = assigned.flatMap(uuid -> safeAdults.stream()
                .filter(adult -> adult.method_5667().equals(uuid)).findFirst());
        if (assignedGuardian.isPresent()) return assignedGuardian;
        List<UUID> trusted = (config.identityIntegrationEnabled
                ? DefensiveVillagersApi.identity() : Optional.<IdentityAdapter>empty())
                .map(adapter -> adapter.trustedAdultsFor(world, child.method_5667())).orElse(List.of());
        Optional<class_1646> trustedAdult = safeAdults.stream()
                .filter(adult -> trusted.contains(adult.method_5667()))
                .min(Comparator.comparingDouble(child::method_5858));
        return trustedAdult.isPresent() ? trustedAdult : safeAdults.stream()
                .min(Comparator.comparingDouble(child::method_5858));
    }

    /**
     * The adapter is asked only when AI integration is enabled and registered; NOT_HANDLED, FAILED
     * and UNREACHABLE fall back to vanilla navigation when that is enabled, and any other result
     * leaves movement to the adapter.
     */
    private static void requestMoveToEntity(class_3218 world, DefenseSettlement settlement, class_1646 villager,
            MovementIntentType type, class_1309 target, double speed, double completionRange) {
        MovementIntent intent = new MovementIntent(type, Optional.of(target.method_5667()), Optional.empty(),
                speed, completionRange);
        RouteResult result = (config.villagerAiIntegrationEnabled
                ? DefensiveVillagersApi.navigation() : Optional.<NavigationAdapter>empty())
                .map(adapter -> adapter.request(world, villager, intent)).orElse(RouteResult.NOT_HANDLED);
        if (config.vanillaFallbackEnabled && (result == RouteResult.NOT_HANDLED
                || result == RouteResult.FAILED || result == RouteResult.UNREACHABLE)) {
            villager.method_5942().method_6335(target, speed);
        }
        // Counted whatever the outcome, so the ledger shows requests made, not paths that
        // succeeded.
        settlement.recordPathRequest();
    }

    private static void requestMoveToPosition(class_3218 world, DefenseSettlement settlement, class_1646 villager,
            MovementIntentType type, class_2338 target, double speed, double completionRange) {
        MovementIntent intent = new MovementIntent(type, Optional.empty(), Optional.of(target),
                speed, completionRange);
        RouteResult result = (config.villagerAiIntegrationEnabled
                ? DefensiveVillagersApi.navigation() : Optional.<NavigationAdapter>empty())
                .map(adapter -> adapter.request(world, villager, intent)).orElse(RouteResult.NOT_HANDLED);
        if (config.vanillaFallbackEnabled && (result == RouteResult.NOT_HANDLED
                || result == RouteResult.FAILED || result == RouteResult.UNREACHABLE)) {
            // Position targets aim at the block centre on x and z.
            villager.method_5942().method_6337(target.method_10263() + 0.5, target.method_10264(),
                    target.method_10260() + 0.5, speed);
        }
        settlement.recordPathRequest();
    }

    private static void refreshHostilePlayers(class_3218 world, DefenseSettlement settlement, long tick) {
        // A hostile player is forgotten only when both hold: no longer near (same world,
        // method_5805, within 64 blocks) and more than config.hostilePlayerCooldownTicks since the
        // last recorded aggression.
        settlement.hostilePlayers().entrySet().removeIf(entry -> {
            class_3222 player = world.method_8503().method_3760().method_14602(entry.getKey());
            boolean encounterStillNearby = player != null && player.method_37908() == world
                    && player.method_5805() && player.method_5707(settlement.anchor().method_46558()) <= 64.0 * 64.0;
            return !encounterStillNearby && tick - entry.getValue() > config.hostilePlayerCooldownTicks;
        });
    }

    /**
     * Counts defensive weapons, shields and support supplies; ranged weapons and ammunition alone
     * do not make an armory count as prepared.
     */
    private static boolean hasArmoryEquipment(class_3218 world, DefenseSettlement settlement) {
        if (world == null) return false;
        for (long packedPos : settlement.infrastructure(InfrastructureType.ARMORY)) {
            class_2586 blockEntity = world.method_8321(class_2338.method_10092(packedPos));
            if (blockEntity instanceof ArmoryRackBlockEntity armory) {
                for (int slot = 0; slot < armory.method_5439(); slot++) {
                    if (!armory.method_5438(slot).method_31573(ModTags.DEFENSIVE_WEAPONS)
                            && !armory.method_5438(slot).method_31573(ModTags.DEFENSIVE_SHIELDS)
                            && !armory.method_5438(slot).method_31573(ModTags.SUPPORT_SUPPLIES)) continue;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registered armory positions whose block entity is not an ArmoryRackBlockEntity are skipped,
     * so a broken rack drops out without being unregistered.
     */
    private static List<ArmoryRackBlockEntity> armories(class_3218 world, DefenseSettlement settlement) {
        List<ArmoryRackBlockEntity> result = new ArrayList<>();
        for (long packedPos : settlement.infrastructure(InfrastructureType.ARMORY)) {
            if (world.method_8321(class_2338.method_10092(packedPos)) instanceof ArmoryRackBlockEntity armory) {
                result.add(armory);
            }
        }
        return List.copyOf(result);
    }

    /**
     * Exclusions come first, so the ignored and allied tags, class_1646, class_1439 and class_1657
     * win over class_1588, class_3763 and the aggressor tag.
     */
    private static boolean isClassifiedAggressor(class_1309 entity) {
        if (!entity.method_5805() || entity.method_7325()
                || entity.method_5864().method_20210(ModTags.IGNORED_ENTITIES)
                || entity.method_5864().method_20210(ModTags.ALLIED_ENTITIES)
                || entity instanceof class_1646 || entity instanceof class_1439
                || entity instanceof class_1657) return false;
        return entity instanceof class_1588 || entity instanceof class_3763
                || entity.method_5864().method_20210(ModTags.AGGRESSORS);
    }

    private static AggressorSnapshot snapshot(class_1309 entity, AggressorKind kind,
            double vulnerableDistance, boolean victimDamaged) {
        // Base weight: players use tuning.playerThreatScore(), raid participants 3, the
        // high-threat tag 4, and anything else 1.
        double weight = kind == AggressorKind.HOSTILE_PLAYER ? tuning.playerThreatScore()
                : kind == AggressorKind.RAID_PARTICIPANT ? 3.0
                : entity.method_5864().method_20210(ModTags.HIGH_THREAT_AGGRESSORS) ? 4.0 : 1.0;
        // Any item in the main hand raises the danger multiplier from 1.0 to 1.25.
        double dangerMultiplier = entity.method_6047().method_7960() ? 1.0 : 1.25;
        return new AggressorSnapshot(entity.method_5667(),
                class_7923.field_41177.method_10221(entity.method_5864()).toString(), kind,
                weight, healthRatio(entity), dangerMultiplier, vulnerableDistance, victimDamaged, true);
    }

    /**
     * The same box as the aggressor scan, keeping only villagers that satisfy method_5805.
     */
    private static List<class_1646> nearbyVillagers(class_3218 world, DefenseSettlement settlement) {
        return world.method_8390(class_1646.class,
                new class_238(settlement.anchor()).method_1009(config.settlementRadius, 24.0, config.settlementRadius),
                class_1309::method_5805);
    }

    private static List<class_1439> nearbyGolems(class_3218 world, DefenseSettlement settlement) {
        return world.method_8390(class_1439.class,
                new class_238(settlement.anchor()).method_1009(config.golemSearchRadius, 24.0, config.golemSearchRadius),
                class_1309::method_5805);
    }

    private static double nearestVillagerDistance(class_1309 entity, List<class_1646> villagers) {
        return villagers.stream().mapToDouble(entity::method_5739).min().orElse(config.settlementRadius);
    }

    private static double healthRatio(class_1309 entity) {
        // A max health of zero or less gives 0 instead of dividing by it.
        return entity.method_6063() <= 0.0F ? 0.0 : entity.method_6032() / entity.method_6063();
    }

    private static long scanInterval(SettlementState state) {
        return state == SettlementState.NORMAL ? config.normalScanIntervalTicks : config.activeScanIntervalTicks;
    }

    /**
     * Creates the settlement if needed, at the anchor derived from the infrastructure position, so
     * placing infrastructure can start a settlement.
     */
    public static void registerInfrastructure(class_3218 world, class_2338 pos, InfrastructureType type) {
        DefensiveWorldState state = DefensiveWorldState.get(world);
        DefenseSettlement settlement = state.getOrCreate(SettlementLocator.anchorForInfrastructure(world, pos), world.method_8510());
        settlement.registerInfrastructure(type, pos);
        state.method_80();
    }

    public static void unregisterInfrastructure(class_3218 world, class_2338 pos, InfrastructureType type) {
        DefensiveWorldState state = DefensiveWorldState.get(world);
        // Removal goes to the nearest settlement within 96 blocks; with none nearby nothing is
        // removed, although method_80 is still called.
        state.nearest(pos, 96.0).ifPresent(settlement -> settlement.unregisterInfrastructure(type, pos));
        state.method_80();
    }

    public static class_2561 infrastructureSummary(class_3218 world, class_2338 pos, InfrastructureType type) {
        return DefensiveWorldState.get(world).nearest(pos, 96.0)
                .map(settlement -> class_2561.method_43469("message.defensivemod.infrastructure_status",
                        type.name(), settlement.stateMachine().state().name(), settlement.id().toString().substring(0, 8)))
                .orElseGet(() -> class_2561.method_43471("message.defensivemod.no_settlement"));
    }

    public static void sendLedgerSummary(class_3222 player) {
        class_3218 world = player.method_51469();
        Optional<DefenseSettlement> nearest = DefensiveWorldState.get(world).nearest(player.method_24515(), 128.0);
        if (nearest.isEmpty()) {
            player.method_7353(class_2561.method_43471("message.defensivemod.no_settlement"), false);
            return;
        }
        DefenseSettlement settlement = nearest.get();
        // Clients that can receive the payload get the full snapshot; others get two chat lines
        // with fewer counts.
        if (ServerPlayNetworking.canSend(player, LedgerSnapshotPayload.ID)) {
            ServerPlayNetworking.send(player, new LedgerSnapshotPayload(settlement.id(),
                    settlement.stateMachine().state().name(), settlement.stateMachine().transitionReason(),
                    settlement.activeAggressors().size(), settlement.hostilePlayers().size(),
                    settlement.assignments().size(),
                    settlement.infrastructure(InfrastructureType.GUARD_POST).size(),
                    settlement.infrastructure(InfrastructureType.SHELTER).size(),
                    settlement.infrastructure(InfrastructureType.ARMORY).size(),
                    (int) settlement.pendingRepairs().values().stream()
                            .filter(repair -> repair.status() != RepairStatus.COMPLETED
                                    && repair.status() != RepairStatus.ABORTED).count(),
                    nearbyGolems(world, settlement).size(), settlement.scansPerformed(),
                    settlement.pathRequests()));
            return;
        }
        player.method_7353(class_2561.method_43469("message.defensivemod.ledger_header",
                settlement.stateMachine().state().name(), settlement.stateMachine().transitionReason()), false);
        player.method_7353(class_2561.method_43469("message.defensivemod.ledger_counts",
                settlement.activeAggressors().size(), settlement.assignments().size(),
                settlement.infrastructure(InfrastructureType.SHELTER).size(),
                settlement.infrastructure(InfrastructureType.ARMORY).size()), false);
    }

    /**
     * Classifies an aggressor from an external signal the same way as the damage hook and passes
     * the signal's own tick, so its deduplication shares the damage path's per-tick check.
     */
    public static void onLocalDistress(LocalDistressSignal signal) {
        class_1297 victimEntity = signal.world().method_14190(signal.victimId());
        class_1297 aggressorEntity = signal.world().method_14190(signal.aggressorId());
        if (!(victimEntity instanceof class_1646 victim)
                || !(aggressorEntity instanceof class_1309 aggressor) || aggressor.method_7325()) return;
        final AggressorKind kind;
        if (aggressor instanceof class_3222) kind = AggressorKind.HOSTILE_PLAYER;
        else if (aggressor instanceof class_3763) kind = AggressorKind.RAID_PARTICIPANT;
        else if (isClassifiedAggressor(aggressor)) kind = AggressorKind.HOSTILE_MOB;
        else return;
        recordAggression(signal.world(), victim, aggressor, kind, signal.tick());
    }

    // Queues a repair for a tag-allowed block changed during an active defence,
    // skipping blocks a player broke in the same tick.
    public static void onBlockChanged(class_3218 world, class_2338 pos, class_2680 oldState, class_2680 newState) {
        // Ignores changes that keep the same block, and old blocks outside the repairable tag.
        if (!config.repairEnabled || oldState.method_26204() == newState.method_26204()
                || !oldState.method_26164(ModTags.REPAIRABLE_BLOCKS)) return;
        BlockChangeKey key = new BlockChangeKey(world.method_27983().method_29177().toString(), pos.method_10063());
        // Only an exact tick match counts, because the break hook stores the tick it ran on.
        if (RECENT_PLAYER_BLOCK_CHANGES.getOrDefault(key, Long.MIN_VALUE) == world.method_8510()) return;
        class_1792 resource = oldState.method_26204().method_8389();
        // Blocks whose item form is class_1802.field_8162 have nothing that could be consumed to
        // rebuild them, so they are not queued.
        if (resource == class_1802.field_8162) return;
        DefensiveWorldState worldState = DefensiveWorldState.get(world);
        // Uses the nearest settlement within twice the settlement radius, and only while it is in
        // neither NORMAL nor RECOVERY.
        worldState.nearest(pos, config.settlementRadius * 2.0).ifPresent(settlement -> {
            SettlementState state = settlement.stateMachine().state();
            if (state == SettlementState.NORMAL || state == SettlementState.RECOVERY) return;
            // Only one open repair per position; a later change at the same spot keeps the first
            // original state.
            boolean alreadyRecorded = settlement.pendingRepairs().values().stream().anyMatch(
                    repair -> repair.position().equals(pos) && repair.status() != RepairStatus.COMPLETED
                            && repair.status() != RepairStatus.ABORTED);
            if (alreadyRecorded) return;
            // Stores the old and new states as NBT, which processRepairs compares against the live
            // block later.
            PendingBlockRepair repair = new PendingBlockRepair(UUID.randomUUID(), pos,
                    class_2512.method_10686(oldState), class_2512.method_10686(newState),
                    class_7923.field_41178.method_10221(resource).toString(), RepairStatus.QUEUED);
            settlement.pendingRepairs().put(repair.repairId(), repair);
            worldState.method_80();
        });
    }

    /**
     * After the static config is replaced, each world's saved state is given the new tuning at
     * that world's current tick.
     */
    public static void reloadConfiguration(MinecraftServer server) {
        applyConfig(DefensiveConfig.load());
        for (class_3218 world : server.method_3738()) {
            DefensiveWorldState.get(world).reconfigure(tuning, world.method_8510());
        }
    }

    /**
     * The four fields are replaced together so the evaluator and role policy always match the
     * active config.
     */
    private static void applyConfig(DefensiveConfig loadedConfig) {
        config = loadedConfig;
        tuning = loadedConfig.tuning();
        threatEvaluator = new ThreatEvaluator(tuning);
        rolePolicy = loadedConfig.rolePolicy();
    }

    private ServerDefenseCoordinator() {
    }

    /**
     * Identifies one attacker hitting one victim for the per-tick deduplication.
     */
    private record AttackKey(UUID victimId, UUID aggressorId) {
    }

    /**
     * Includes the dimension id, so the same packed coordinates in different dimensions stay
     * separate.
     */
    private record BlockChangeKey(String dimensionId, long position) {
    }
}
