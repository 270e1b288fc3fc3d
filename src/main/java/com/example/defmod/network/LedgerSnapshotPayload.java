/*
 * Carries a settlement's ledger summary to the client: its id, state and reason text, eight counts
 * and two long totals. write and read define the wire format, and CODEC binds them to the payload
 * ID.
 */
package com.example.defmod.network;

import com.example.defmod.DefensiveMod;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LedgerSnapshotPayload(UUID settlementId, String state, String reason, int aggressors, int hostilePlayers, int defenders, int guardPosts, int shelters, int armories, int pendingRepairs, int golems, long scans, long pathRequests) implements class_8710 {
    public static final class_8710.class_9154<LedgerSnapshotPayload> ID = new class_8710.class_9154<>(DefensiveMod.id("ledger_snapshot"));
    public static final class_9139<class_9129, LedgerSnapshotPayload> CODEC = class_8710.method_56484((payload, buffer) -> payload.write(buffer), LedgerSnapshotPayload::read);
    /**
     * This field order is the wire format. read must consume the same thirteen values in the same
     * order, and state and reason use the bounds 64 and 128 on both sides, so changing only one
     * side corrupts decoding.
     */
    private void write(class_9129 buffer) { buffer.method_10797(settlementId); buffer.method_10788(state, 64); buffer.method_10788(reason, 128); buffer.method_10804(aggressors); buffer.method_10804(hostilePlayers); buffer.method_10804(defenders); buffer.method_10804(guardPosts); buffer.method_10804(shelters); buffer.method_10804(armories); buffer.method_10804(pendingRepairs); buffer.method_10804(golems); buffer.method_10791(scans); buffer.method_10791(pathRequests); }
    /**
     * The eight counts come back through method_10816 and the two totals through method_10792,
     * matching the calls write used.
     */
    private static LedgerSnapshotPayload read(class_9129 buffer) { return new LedgerSnapshotPayload(buffer.method_10790(), buffer.method_10800(64), buffer.method_10800(128), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10816(), buffer.method_10792(), buffer.method_10792()); }
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
