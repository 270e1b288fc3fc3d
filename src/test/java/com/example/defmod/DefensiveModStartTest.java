/*
 * Checks what starting the mod through its main entrypoint leaves behind. The config file is
 * created, and three blocks plus the ledger item are registered under mod ids with the expected
 * classes. Those four appear, in order, as the only entries of one item group, with English names.
 * The guard post and rack states belong to their points of interest, and the rack's block entity
 * type builds an ArmoryRackBlockEntity. Both client-bound payload ids are already taken, and the
 * reload command succeeds.
 */
package com.example.defmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.content.ArmoryRackBlock;
import com.example.defmod.content.DefenseLedgerItem;
import com.example.defmod.content.GuardPostBlock;
import com.example.defmod.content.ShelterMarkerBlock;
import com.example.defmod.network.LedgerSnapshotPayload;
import com.example.defmod.network.VillagerAnimationPayload;
import com.example.defmod.registry.ModPointsOfInterest;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class DefensiveModStartTest {
    @Test
    void mainEntrypointFromFabricModJsonInitialisesTheMod() throws Exception {
        // Holds only if nothing in this JVM has started the mod yet. TestGame.start runs the
        // entrypoints once, and GAME_DIR is a fresh temporary directory.
        assertFalse(Files.exists(TestGame.configFile()));
        TestGame.start();
        assertTrue(Files.exists(TestGame.configFile()));

        class_2248 guardPost = class_7923.field_41175.method_63535(DefensiveMod.id("guard_post"));
        class_2248 rack = class_7923.field_41175.method_63535(DefensiveMod.id("armory_rack"));
        assertInstanceOf(GuardPostBlock.class, guardPost);
        assertInstanceOf(ShelterMarkerBlock.class, class_7923.field_41175.method_63535(DefensiveMod.id("shelter_marker")));
        assertInstanceOf(ArmoryRackBlock.class, rack);
        class_1792 ledger = class_7923.field_41178.method_63535(DefensiveMod.id("defense_ledger"));
        assertInstanceOf(DefenseLedgerItem.class, ledger);
        // Compares the whole entry list, so an extra, missing or reordered entry fails.
        assertEquals(List.of(guardPost.method_8389(), class_7923.field_41175.method_63535(DefensiveMod.id("shelter_marker")).method_8389(), rack.method_8389(), ledger),
                ItemGroupEvents.entriesOf(class_7706.field_40197).stream().map(class_1799::method_7909).toList());
        assertEquals("Armory Rack", class_2561.method_43471(rack.method_8389().method_7876()).getString());
        assertEquals("Defense Ledger", class_2561.method_43471(ledger.method_7876()).getString());

        assertTrue(ModPointsOfInterest.GUARD_POST.blockStates().contains(guardPost.method_9564()));
        assertTrue(ModPointsOfInterest.ARMORY.blockStates().contains(rack.method_9564()));
        assertInstanceOf(ArmoryRackBlockEntity.class, class_7923.field_41181.method_63535(DefensiveMod.id("armory_rack"))
                .instantiate(new class_2338(0, 64, 0), rack.method_9564()));

        // Registering an id a second time throws, which shows the entrypoint already registered
        // both payloads.
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(LedgerSnapshotPayload.ID, LedgerSnapshotPayload.CODEC));
        assertThrows(IllegalArgumentException.class, () -> PayloadTypeRegistry.playS2C().register(VillagerAnimationPayload.ID, VillagerAnimationPayload.CODEC));

        TestGame game = new TestGame();
        // A level-2 source at the meeting point gets a result of 1 from reload.
        assertEquals(1, game.server.method_3734().execute(game.source(TestGame.MEETING_POINT, 2), "defensivemod reload"));
    }
}
