/*
 * Runs a 27-slot rack that lends items to villagers and tracks each loan by a random reservation
 * UUID. borrowFirst takes from the first accepted slot, tags the taken stack with that UUID and
 * records an ArmoryLoan. returnLoan accepts back only a stack with the same item id and tag, and
 * puts it in or near its original slot. markLost drops a loan without restoring anything. The
 * stacks and the open loans are saved and loaded together, so loans survive a reload.
 */
package com.example.defmod.block.entity;

import com.example.defmod.registry.ModBlockEntities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class ArmoryRackBlockEntity extends class_2586 implements class_1263, class_3908 {
    public static final int SIZE = 27;

    private final class_2371<class_1799> stacks = class_2371.method_10213(SIZE, class_1799.field_8037);
    /**
     * Open loans keyed by reservation UUID. borrowFirst adds entries, and only a successful
     * returnLoan or markLost removes them outside loading.
     */
    private final Map<UUID, ArmoryLoan> activeLoans = new HashMap<>();

    public ArmoryRackBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ARMORY_RACK, pos, state);
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public boolean method_5442() {
        return stacks.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(stacks, slot, amount);
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 result = class_1262.method_5428(stacks, slot);
        if (!result.method_7960()) {
            method_5431();
        }
        return result;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        stack.method_58408(method_58350(stack));
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return class_1263.method_49105(this, player);
    }

    @Override
    public void method_5448() {
        stacks.clear();
        method_5431();
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.defensivemod.armory_rack");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return class_1707.method_19245(syncId, playerInventory, this);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Both the stacks and the loan map are reset before reading, so no earlier state mixes
        // with the loaded rack.
        stacks.clear();
        class_1262.method_5429(nbt, stacks, registries);
        activeLoans.clear();
        class_2499 loans = nbt.method_10554("ActiveLoans", 10);
        for (int index = 0; index < loans.size(); index++) {
            class_2487 loan = loans.method_10602(index);
            // Entries without both ids are skipped
            if (!loan.method_25928("Reservation") || !loan.method_25928("Villager")) {
                continue;
            }
            ArmoryLoan activeLoan = new ArmoryLoan(
                    loan.method_25926("Reservation"),
                    loan.method_25926("Villager"),
                    loan.method_10550("Slot"),
                    loan.method_10558("Item"),
                    loan.method_10537("BorrowedAt")
            );
            // If two stored entries share a reservation id, the later one replaces the earlier.
            activeLoans.put(activeLoan.reservationId(), activeLoan);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, stacks, registries);
        // Each open loan becomes one compound under ActiveLoans, with the same five keys that
        // method_11014 reads back.
        class_2499 loans = new class_2499();
        for (ArmoryLoan loan : activeLoans.values()) {
            class_2487 child = new class_2487();
            child.method_25927("Reservation", loan.reservationId());
            child.method_25927("Villager", loan.villagerId());
            child.method_10569("Slot", loan.originalSlot());
            child.method_10582("Item", loan.itemId());
            child.method_10544("BorrowedAt", loan.borrowedAtTick());
            loans.add(child);
        }
        nbt.method_10566("ActiveLoans", loans);
    }

    /**
     * Scans slots from 0 upward and lends from the first non-empty stack the predicate accepts,
     * taking an amount of 1 through method_5434. The taken stack gets a fresh random UUID in its
     * custom data under DefensiveVillagersLoan, which returnLoan later requires. The loan records
     * the slot, the item's registry id string and the given tick. Example: slot 0 empty, slot 1
     * rejected and slot 2 accepted gives a loan with originalSlot 2. When no slot qualifies, it
     * returns empty and changes nothing.
     */
    public Optional<BorrowedArmoryStack> borrowFirst(UUID villagerId, Predicate<class_1799> accepted, long tick) {
        for (int slot = 0; slot < stacks.size(); slot++) {
            class_1799 candidate = stacks.get(slot);
            if (candidate.method_7960() || !accepted.test(candidate)) {
                continue;
            }
            class_1799 borrowed = method_5434(slot, 1);
            UUID reservationId = UUID.randomUUID();
            class_9279.method_57452(class_9334.field_49628, borrowed, tag -> tag.method_25927("DefensiveVillagersLoan", reservationId));
            ArmoryLoan loan = new ArmoryLoan(
                    reservationId,
                    villagerId,
                    slot,
                    class_7923.field_41178.method_10221(borrowed.method_7909()).toString(),
                    tick
            );
            activeLoans.put(reservationId, loan);
            method_5431();
            return Optional.of(new BorrowedArmoryStack(reservationId, borrowed));
        }
        return Optional.empty();
    }

    /**
     * Returns false without changes unless the reservation is open, the stack is non-empty, its
     * registry id equals the recorded itemId and it still carries the matching loan UUID. The loan
     * key is removed from restored so the item put back no longer passes hasLoanId.
     */
    public boolean returnLoan(UUID reservationId, class_1799 returned) {
        ArmoryLoan loan = activeLoans.get(reservationId);
        if (loan == null || returned.method_7960() || !class_7923.field_41178.method_10221(returned.method_7909()).toString().equals(loan.itemId())
                || !hasLoanId(returned, reservationId)) {
            return false;
        }
        class_1799 restored = returned.method_46651(1);
        class_9279.method_57452(class_9334.field_49628, restored, tag -> tag.method_10551("DefensiveVillagersLoan"));
        // The caller's stack is changed and the loan closed only after insertion succeeds, so a
        // full rack leaves the loan open for a later try.
        if (!insertAtOrAfter(loan.originalSlot(), restored)) {
            return false;
        }
        returned.method_7934(1);
        activeLoans.remove(reservationId);
        // insertAtOrAfter writes into stacks directly, so method_5431 is called here for both the
        // insertion and the loan removal.
        method_5431();
        return true;
    }

    /**
     * Nothing is put back into the rack. An unknown id is ignored, and method_5431 runs only when
     * a loan was actually removed.
     */
    public void markLost(UUID reservationId) {
        if (activeLoans.remove(reservationId) != null) {
            method_5431();
        }
    }

    /**
     * List.copyOf gives an unmodifiable snapshot, so callers can't change the map. Its order
     * follows HashMap iteration and isn't fixed.
     */
    public List<ArmoryLoan> activeLoans() {
        return List.copyOf(activeLoans.values());
    }

    /**
     * A stack without custom data, without the key, or with a different UUID gives false.
     */
    public static boolean hasLoanId(class_1799 stack, UUID reservationId) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return false;
        }
        var tag = customData.method_57461();
        return tag.method_25928("DefensiveVillagersLoan") && reservationId.equals(tag.method_25926("DefensiveVillagersLoan"));
    }

    // Tries the original slot first, then every other slot in order.
    private boolean insertAtOrAfter(int preferredSlot, class_1799 returned) {
        // For preferredSlot 5 the order is 5, 0, 1, 2, 3, 4, 6 and so on up to 26.
        for (int slot : IntStream.concat(
                IntStream.of(preferredSlot),
                IntStream.range(0, stacks.size()).filter(candidate -> candidate != preferredSlot)
        ).boxed().toList()) {
            class_1799 current = stacks.get(slot);
            // An empty slot receives the copy made by method_7972. An occupied slot is used only
            // when method_31577 matches and method_7947 is below method_7914. Returns false when
            // none of the 27 slots qualifies.
            if (current.method_7960()) {
                stacks.set(slot, returned.method_7972());
                return true;
            }
            if (class_1799.method_31577(current, returned) && current.method_7947() < current.method_7914()) {
                current.method_7933(1);
                return true;
            }
        }
        return false;
    }
}
