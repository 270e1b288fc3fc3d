/*
 * Checks how DefensiveConfig.load reads the JSON config file at TestGame.configFile() and what it
 * keeps in DefensiveConfig.current(). A missing file is created with the defaults. A partial file
 * is merged over the defaults. A truncated file is left untouched while the defaults are used.
 * Each test writes or deletes the file before loading, so the tests do not depend on their order.
 */
package com.example.defmod.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.role.DefenseRole;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DefensiveConfigTest {
    /**
     * The shared config path; every test below rewrites or removes it before calling load.
     */
    private final Path file = TestGame.configFile();

    @Test
    void missingFileIsWrittenWithTheDefaults() throws Exception {
        Files.deleteIfExists(file);
        DefensiveConfig loaded = DefensiveConfig.load();
        assertTrue(Files.exists(file));
        assertSame(loaded, DefensiveConfig.current());
        assertEquals(48, loaded.settlementRadius);
        // A second load reads back the file the first load wrote, so the written defaults give the
        // same radius of 48.
        assertEquals(48, DefensiveConfig.load().settlementRadius);
    }

    @Test
    void valuesAreReadFromTheFile() throws Exception {
        Files.createDirectories(file.getParent());
        // Only three keys are given; other settings and other profession mappings must come from
        // the defaults.
        Files.writeString(file, "{\"settlementRadius\": 20, \"fullDefenceThreshold\": 9, \"professionRoles\": {\"minecraft:farmer\": \"RANGED\"}}");
        DefensiveConfig loaded = DefensiveConfig.load();
        assertEquals(20, loaded.settlementRadius);
        assertEquals(9.0, loaded.tuning().fullDefenceThreshold());
        // recoveryCooldownTicks is absent from the file, so it keeps its default of 200.
        assertEquals(200, loaded.tuning().recoveryCooldownTicks());
        assertEquals(DefenseRole.RANGED, loaded.rolePolicy().mappings().get("minecraft:farmer"));
        // The armorer mapping is not in the file but survives, so the file's professionRoles map
        // is merged into the default mappings rather than replacing them.
        assertEquals(DefenseRole.PROTECTOR, loaded.rolePolicy().mappings().get("minecraft:armorer"));
    }

    @Test
    void malformedFileGivesTheDefaultsAndStaysAsItIs() throws Exception {
        Files.createDirectories(file.getParent());
        // Truncated JSON that cannot be parsed.
        Files.writeString(file, "{\"settlementRadius\": ");
        DefensiveConfig loaded = DefensiveConfig.load();
        assertEquals(48, loaded.settlementRadius);
        assertSame(loaded, DefensiveConfig.current());
        // The bad file is not overwritten with defaults.
        assertEquals("{\"settlementRadius\": ", Files.readString(file));
    }
}
