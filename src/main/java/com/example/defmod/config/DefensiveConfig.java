/*
 * Holds the mod's settings as public fields with defaults, read from a JSON file in the Fabric
 * config directory named after the mod id. load() builds a whole new instance and then swaps it
 * into the shared static current. When the file is missing, load() writes the defaults to it. When
 * the file cannot be read or parsed, load() logs a warning and uses the defaults, leaving the file
 * as it is. tuning() and rolePolicy() turn the fields into the objects that settlements and role
 * assignment consume.
 */
package com.example.defmod.config;

import com.example.defmod.DefensiveMod;
import com.example.defmod.role.DefenseRole;
import com.example.defmod.role.RolePolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class DefensiveConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Volatile, so a reload on one thread publishes the whole new instance to readers on others.
     * It starts as defaults, so current() is never null before the first load.
     */
    private static volatile DefensiveConfig current = new DefensiveConfig();

    public int maximumSettlementsPerTick = 4;
    public int settlementRadius = 48;
    public int maximumEntitiesPerScan = 64;
    public int pursuitBoundary = 64;
    public int patrolLimitPerSettlement = 2;
    public int supportActionIntervalTicks = 60;
    public double supportHealAmount = 4;
    public double rangedMinimumDistance = 4;
    public double rangedMaximumDistance = 16;
    public int rangedAttackIntervalTicks = 30;
    public boolean physicalRangedAmmunition = true;
    public boolean repairEnabled = true;
    public boolean identityIntegrationEnabled = true;
    public boolean villagerAiIntegrationEnabled = true;
    public boolean vanillaFallbackEnabled = true;
    public long hostilePlayerCooldownTicks = 6000;
    public int golemSearchRadius = 48;
    public int normalScanIntervalTicks = 40;
    public int activeScanIntervalTicks = 10;
    public int shelterDefaultCapacity = 4;
    public double playerThreatScore = 10;
    public double raidThreatScore = 12;
    public double localAlertThreshold = 2;
    public double fullDefenceThreshold = 6;
    public double childRiskBonus = 3;
    public double reachableGolemCapacity = 4;
    public long recoveryCooldownTicks = 200;
    public int maximumTransitionHistory = 32;
    public int maximumDangerMemories = 64;
    public long dangerMemoryTtlTicks = 24000;
    /**
     * Entries are laid over RolePolicy.defaults() by rolePolicy(); the map starts empty.
     */
    public Map<String, DefenseRole> professionRoles = new HashMap<>();

    public static DefensiveConfig current() {
        return current;
    }

    public static DefensiveConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(DefensiveMod.MOD_ID + ".json");
        DefensiveConfig loaded = new DefensiveConfig();
        try {
            if (Files.exists(path)) {
                // Gson builds the object through the no-argument constructor. A file naming only
                // some fields, such as {"maximumDangerMemories": 5, "recoveryCooldownTicks": 40}
                // in the command test, keeps every other default.
                DefensiveConfig read = GSON.fromJson(Files.readString(path), DefensiveConfig.class);
                // Gson returns null for an empty file, and that case keeps the defaults.
                if (read != null) loaded = read;
            } else {
                // Writes the defaults only when no file exists, so an existing file is never
                // overwritten here.
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(loaded));
            }
        } catch (IOException | JsonParseException exception) {
            DefensiveMod.LOGGER.warn("Could not read {}, using the default configuration: {}", path, exception.getMessage());
            loaded = new DefensiveConfig();
        }
        current = loaded;
        return loaded;
    }

    /**
     * Copies the current field values into a new record; a later load leaves tunings already
     * handed out unchanged.
     */
    public DefenseTuning tuning() {
        return new DefenseTuning(playerThreatScore, raidThreatScore, localAlertThreshold, fullDefenceThreshold, childRiskBonus,
                reachableGolemCapacity, recoveryCooldownTicks, dangerMemoryTtlTicks, maximumTransitionHistory, maximumDangerMemories);
    }

    public RolePolicy rolePolicy() {
        // withMapping returns a new policy, so each entry is applied to the result of the previous
        // one.
        RolePolicy policy = RolePolicy.defaults();
        for (Map.Entry<String, DefenseRole> mapping : professionRoles.entrySet()) {
            policy = policy.withMapping(mapping.getKey(), mapping.getValue());
        }
        return policy;
    }
}
