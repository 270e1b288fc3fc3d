/*
 * Shows one LedgerSnapshotPayload as a fixed 240x176 panel centred on the screen, one translated
 * line per group of snapshot fields, with a gui.done button whose press calls method_25419. The
 * screen keeps the snapshot passed in and reads it each frame; nothing here requests a new one.
 */
package com.example.defmod.client.screen;

import com.example.defmod.network.LedgerSnapshotPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class DefenseLedgerScreen extends class_437 {
	private final LedgerSnapshotPayload snapshot;

	public DefenseLedgerScreen(LedgerSnapshotPayload snapshot) {
		super(class_2561.method_43471("screen.defensivemod.ledger"));
		this.snapshot = snapshot;
	}

	@Override
	protected void method_25426() {
		// The 100-wide button is centred by taking 50 off half the width; its top at centre+72 is
		// 12 above the panel's bottom edge at centre+84 (panel top centre-92 plus 176).
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
			.method_46434(this.field_22789 / 2 - 50, this.field_22790 / 2 + 72, 100, 20)
			.method_46431());
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// Calling super directly skips the empty override below; this.method_25420 here would draw
		// nothing.
		super.method_25420(context, mouseX, mouseY, delta);
		int left = this.field_22789 / 2 - 120;
		int top = this.field_22790 / 2 - 92;
		// The panel's left edge is half the width minus 120, so its 240 width is centred; every
		// text row below is a fixed pixel offset from top, from 10 for the title down to 144.
		context.method_25294(left, top, left + 240, top + 176, 0xE0201812);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top + 10, 0xFFF4D58D);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.state", this.snapshot.state()), left + 14, top + 34, 0xFFFFFFFF);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.reason", this.snapshot.reason()), left + 14, top + 48, 0xFFD8D8D8);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.threats", this.snapshot.aggressors(), this.snapshot.hostilePlayers()), left + 14, top + 68, 0xFFFFB3A7);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.defenders", this.snapshot.defenders()), left + 14, top + 82, 0xFFA9D6A3);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.infrastructure", this.snapshot.guardPosts(), this.snapshot.shelters(), this.snapshot.armories()), left + 14, top + 102, 0xFFB8D8FF);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.golems", this.snapshot.golems()), left + 14, top + 116, 0xFFD8D8D8);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.repairs", this.snapshot.pendingRepairs()), left + 14, top + 130, 0xFFFFD59A);
		context.method_27535(this.field_22793, class_2561.method_43469("screen.defensivemod.performance", this.snapshot.scans(), this.snapshot.pathRequests()), left + 14, top + 144, 0xFFAAAAAA);
		// The base render runs last, so the done button is drawn over the panel and text.
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// The background is drawn once, under the panel, at the start of method_25394; the base render draws none over it.
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
