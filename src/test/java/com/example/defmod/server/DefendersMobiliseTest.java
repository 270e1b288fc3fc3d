/*
 * Runs a skirmish in a settlement with an armory rack and a guard post, and checks what each
 * defender does. Roles come from professions, with farmers mapped to RANGED by the config written
 * before the test. Defenders borrow gear from the rack as loans tagged with a reservation id. The
 * armorer walks to the post, an archer shoots, and a melee villager out of reach is sent at the
 * zombie. The rack's slot counts show what was taken.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.role.DefenseRole;
import com.example.defmod.settlement.SettlementState;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3852;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DefendersMobiliseTest {
    @BeforeAll
    static void farmersAreArchers() throws Exception {
        Files.createDirectories(TestGame.configFile().getParent());
        Files.writeString(TestGame.configFile(), "{\"professionRoles\": {\"minecraft:farmer\": \"RANGED\"}}");
    }

    @Test
    void defendersTakeTheirRolesArmsAndDuties() {
        TestGame game = new TestGame();
        class_1646 armorer = game.villager(class_3852.field_17052, -2, 6);
        class_1646 weaponsmith = game.villager(class_3852.field_17065, 5, 0);
        class_1646 cleric = game.villager(class_3852.field_17055, 3, 0);
        class_1646 farmer = game.villager(class_3852.field_17056, 6, -10);
        class_1646 archerWithoutBow = game.villager(class_3852.field_17056, 6, 10);
        // Rack slots 0 to 5 in order: two of one weapon item, one offhand item, one ranged item,
        // 16 of an ammunition item in slot 4, and 4 of another item in slot 5.
        ArmoryRackBlockEntity rack = game.rack(new class_2338(-5, 64, -5), new class_1799(class_1802.field_8371),
                new class_1799(class_1802.field_8371), new class_1799(class_1802.field_8255), new class_1799(class_1802.field_8102),
                new class_1799(class_1802.field_8107, 16), new class_1799(class_1802.field_8229, 4));
        // The post's block centre, (-11.5, 0.5), is where the armorer is checked to be heading.
        game.player(-12, 2).placeBlock(new class_2338(-12, 64, 0), ModBlocks.GUARD_POST);
        class_1642 zombie = game.spawn(new class_1642(class_1299.field_6051, game.world), 6, 0);
        class_1646 charger = game.villager(class_3852.field_17065, 6, 5);
        // Start the skirmish so that its scans never fall on the charger's stagger tick.
        game.tick(Math.floorMod(charger.method_5667().hashCode(), 10));

        // The zombie damaging a villager starts a local skirmish rather than a full defence.
        weaponsmith.method_64397(game.world, new class_1282(zombie), 8.0F);
        game.tick(10);

        DefenseSettlement settlement = game.settlement();
        assertEquals(SettlementState.LOCAL_SKIRMISH, settlement.stateMachine().state());
        // archerWithoutBow gets RANGED from its farmer profession even though it ends up without a
        // bow.
        assertEquals(Map.of(armorer.method_5667(), DefenseRole.PROTECTOR, weaponsmith.method_5667(), DefenseRole.MELEE,
                cleric.method_5667(), DefenseRole.SUPPORT, farmer.method_5667(), DefenseRole.RANGED,
                archerWithoutBow.method_5667(), DefenseRole.RANGED, charger.method_5667(), DefenseRole.MELEE), settlement.assignments());
        // The armorer draws two items, one for each hand.
        assertTrue(armorer.method_6079().method_31574(class_1802.field_8255) && armorer.method_6047().method_31574(class_1802.field_8371));
        assertTrue(weaponsmith.method_6047().method_31574(class_1802.field_8371) && farmer.method_6047().method_31574(class_1802.field_8102));
        // Four loans in all: two for the armorer, one for the weaponsmith and one for the farmer.
        assertEquals(4, rack.activeLoans().size());
        // Every loan can be traced to a live villager who holds, in either hand, an item tagged
        // with that loan's reservation id.
        assertTrue(rack.activeLoans().stream().allMatch(loan -> game.world.method_14190(loan.villagerId()) instanceof class_1646 holder
                && (ArmoryRackBlockEntity.hasLoanId(holder.method_6047(), loan.reservationId())
                        || ArmoryRackBlockEntity.hasLoanId(holder.method_6079(), loan.reservationId()))));

        assertEquals(zombie, charger.method_5942().targetEntity()); // a melee defender out of reach is sent to its target
        // After ten ticks the zombie's health reads 14.
        assertEquals(14.0F, zombie.method_6032());
        class_243 post = armorer.method_5942().targetPos();
        assertEquals(-11.5, post.field_1352);
        assertEquals(0.5, post.field_1350);

        // Takes the first arrow found within 32 blocks of the meeting point; the farmer must have
        // fired it.
        class_1665 arrow = game.world.method_8390(class_1665.class, new class_238(TestGame.MEETING_POINT).method_1014(32), a -> true).getFirst();
        assertEquals(farmer, arrow.owner());
        // Slot 4 went from 16 to 15, so only one ranged defender drew from it.
        assertEquals(15, rack.method_5438(4).method_7947()); // the archer left without a bow takes no arrow

        assertEquals(16.0F, weaponsmith.method_6032());
        // Slot 5 fell from 4 to 3 while the weaponsmith, hit for 8, reads 16 health.
        assertEquals(3, rack.method_5438(5).method_7947());
    }
}
