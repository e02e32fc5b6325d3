package com.brivabex.structurelootchests.ui;

import com.brivabex.structurelootchests.RareLootToast;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Thin overlay adapter: drawing is delegated to {@link RareLootToast}.
 */
public final class LootToastOverlay implements IGuiOverlay {
    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        // The last argument is always true here; its meaning lies in RareLootToast.
        RareLootToast.render(graphics, screenWidth, true);
    }

    /** Full id of this overlay. */
    public static String id() {
        // Must match the mod id and the name passed to registerAboveAll.
        return "structurelootchests:loot_toast";
    }
}
