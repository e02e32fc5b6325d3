/*
 * Draws a small HUD box for one structure's loot chest. The structure comes from the held chest
 * first, otherwise from the last focused one. fade is the only state kept between frames: each
 * frame visibility sets its direction, and every color's alpha is scaled by 1 minus fade. The box
 * shows the chest icon with the structure's 1-based index, the trimmed name, an open count, item
 * and rare totals, and a bar of opened structures out of all.
 */
package com.brivabex.structurelootchests.ui.overlay;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.ClientLootStats;
import com.brivabex.structurelootchests.ClientState;
import com.brivabex.structurelootchests.StructureLoot;
import com.brivabex.structurelootchests.StructureLootChests;
import com.brivabex.structurelootchests.ui.HudDebugLog;
import com.brivabex.structurelootchests.ui.style.SLPanelPainter;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

@OnlyIn(Dist.CLIENT)
public class LootHudOverlay implements IGuiOverlay {
    private static final int BAR_W = 54;
    private static final int BAR_H = 3;
    private static final int BOX_W = 136;
    private static final int BOX_H = 38;
    /**
     * How long a freshly focused structure stays shown when there is no held chest and no stats.
     */
    private static final long HOLD_MILLIS = 6000;
    /**
     * 0 is fully shown and 1 fully hidden; it moves by the ticks since the last frame.
     */
    private float fade;

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientConfig config = ClientConfig.get();

        // With no player, no level or the HUD turned off, fade resets to 0, so the next visible
        // frame starts fully shown instead of fading in.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !config.hudEnabled) {
            fade = 0.0F;
            return;
        }
        // F1, and an open screen when hideHudInScreens is set, skip drawing but leave fade
        // untouched, so the fade resumes from where it stopped.
        if (minecraft.f_91066_.f_92062_) {
            HudDebugLog.once("hidegui", "HUD skipped: F1 hideGui");
            return;
        }
        if (config.hideHudInScreens && minecraft.f_91080_ != null) {
            return;
        }

        StructureLoot loot = pickStructure(minecraft);
        boolean wantVisible = loot != null && shouldShow(minecraft, config, loot);

        // Debug logging only; it reads state but does not change what is drawn.
        if (HudDebugLog.enabled()) {
            HudDebugLog.once("hud:" + loot + ":" + wantVisible + ":" + config.hudEnabled, "deciding");
            Map<String, Object> data = HudDebugLog.map();
            data.put("event", "hud");
            data.put("loot", loot == null ? null : loot.getId());
            data.put("heldLocal", String.valueOf(ClientState.heldLootChest(minecraft.f_91074_)));
            data.put("heldForHud", String.valueOf(ClientState.heldForHud(minecraft)));
            data.put("focused", String.valueOf(ClientState.focused()));
            data.put("focusedAgeMs", System.currentTimeMillis() - ClientState.focusedAt());
            data.put("pos", config.hudPosition);
            data.put("fadeOut", fade);
            data.put("screen", minecraft.f_91080_ == null ? null : minecraft.f_91080_.getClass().getSimpleName());
            data.put("statsTotals", ClientLootStats.totals());
            data.put("hasData", loot != null && ClientLootStats.hasData(loot));
            data.put("visible", wantVisible);
            data.put("statsEntry", loot == null || ClientLootStats.entry(loot) == null ? null : ClientLootStats.entry(loot).toString());
            HudDebugLog.status(data.toString());
        }

        // Converts milliseconds to 50 ms ticks, minimum 1, and moves by the ticks since the last
        // frame; with 300 ms the fade moves 1/6 per tick.
        int fadeTicks = Math.max(1, config.fadeMillis / 50);
        if (wantVisible) {
            fade = Math.max(0.0F, fade - minecraft.m_91297_() / fadeTicks);
        } else {
            fade = Math.min(1.0F, fade + minecraft.m_91297_() / fadeTicks);
        }
        // With no structure there is nothing to draw, so the box vanishes at once instead of
        // fading out; drawing also stops once it has fully faded.
        if (loot == null || fade >= 1.0F) return;

        float alpha = 1.0F - fade;
        int[] pos = position(config, screenWidth, screenHeight);
        int x = pos[0];
        int y = pos[1];
        // hudOpacity (0-100) sets the background's alpha, which the fade then scales.
        int background = (SLUiStyle.HUD_BG & 0x00FFFFFF) | (Math.round(config.hudOpacity * 2.55F) << 24);
        // Example: hudOpacity 50 gives 127.5, rounded to 128 (0x80), and at fade 0.5 withAlpha
        // halves that to 64.
        SLPanelPainter.fillPanel(graphics, x, y, BOX_W, BOX_H, withAlpha(background, alpha), withAlpha(SLUiStyle.PANEL_BORDER, alpha));

        Item chest = StructureLootChests.get(loot).get();
        ItemStack icon = chest.m_7968_();
        graphics.m_280480_(icon, x + SLUiStyle.HUD_PAD, y + SLUiStyle.HUD_PAD);
        // Pushes the pose, moves to the icon's corner at z 180 and halves the scale, so the index
        // drawn at (36, 36) ends up 18 pixels right of and below the icon's top-left, at half
        // size; popping restores the pose for the text after it.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x + SLUiStyle.HUD_PAD, y + SLUiStyle.HUD_PAD, 180.0F);
        graphics.m_280168_().m_85841_(0.5F, 0.5F, 1.0F);
        graphics.m_280056_(minecraft.f_91062_, "§7#" + (loot.ordinal() + 1), 36, 36, withAlpha(SLUiStyle.COLOR_HINT, alpha), false);
        graphics.m_280168_().m_85849_();

        Font font = minecraft.f_91062_;
        int textX = x + SLUiStyle.HUD_PAD + 21;
        int textY = y + SLUiStyle.HUD_PAD;
        Component title = Component.m_237115_(loot.getStructureNameKey());
        // The name is cut to fit 78 pixels, and the open count is right-aligned against the box's
        // inner right edge.
        String titleText = font.m_92834_(title.getString(), 78);
        graphics.m_280056_(font, titleText, textX, textY, withAlpha(SLUiStyle.COLOR_TITLE, alpha), true);
        if (ClientLootStats.opens(loot) > 0) {
            String count = "×" + ClientLootStats.opens(loot);
            graphics.m_280056_(font, count, x + BOX_W - SLUiStyle.HUD_PAD - font.m_92895_(count), textY, withAlpha(SLUiStyle.COLOR_HEADER, alpha), true);
        }
        String detail = Component.m_237110_(
                "hud.structurelootchests.items",
                ClientLootStats.items(loot),
                ClientLootStats.rares(loot)
        ).getString();
        graphics.m_280056_(font, detail, textX, textY + 10, withAlpha(SLUiStyle.COLOR_HINT, alpha), true);
        int opened = ClientLootStats.openedStructures();
        int total = StructureLoot.values().length;
        // The bar fills opened/total of BAR_W: 3 of 12 structures give 0.25, so 13.5 rounds to 14
        // pixels.
        SLPanelPainter.bar(graphics, textX, textY + 21, BAR_W, BAR_H, (float) opened / total, withAlpha(SLUiStyle.COLOR_DOT_ON, alpha));
        graphics.m_280614_(font, Component.m_237110_("hud.structurelootchests.progress", opened, total), textX + BAR_W + 4, textY + 19, withAlpha(SLUiStyle.COLOR_HINT, alpha), true);
    }

    /**
     * A held chest wins over the focused structure; when both are null the result is null.
     */
    private static @Nullable StructureLoot pickStructure(Minecraft minecraft) {
        StructureLoot held = ClientState.heldForHud(minecraft);
        if (held != null) return held;
        return ClientState.focused();
    }

    /**
     * Checked in order: holding this structure's chest shows the box; otherwise onlyWithLootChest
     * hides it; otherwise a focus within HOLD_MILLIS shows it; otherwise it shows only when stats
     * exist. A focusedAt of 0 or less counts as never focused.
     */
    private static boolean shouldShow(Minecraft minecraft, ClientConfig config, StructureLoot loot) {
        if (ClientState.heldForHud(minecraft) == loot) return true;
        if (config.onlyWithLootChest) return false;
        if (ClientState.focusedAt() > 0
                && System.currentTimeMillis() - ClientState.focusedAt() < HOLD_MILLIS) return true;
        return ClientLootStats.hasData(loot);
    }

    private static int[] position(ClientConfig config, int screenW, int screenH) {
        int margin = 4;
        // A position string that does not end in "right" is left-aligned, and one that does not
        // start with "bottom" sits at the top.
        boolean right = config.hudPosition.endsWith("right");
        boolean bottom = config.hudPosition.startsWith("bottom");
        // 底部位置额外上移 46 像素。
        int x = right ? screenW - BOX_W - margin : margin;
        int y = bottom ? screenH - BOX_H - margin - 46 : margin;
        return new int[]{x, y};
    }

    /**
     * Scales the color's own alpha instead of replacing it and keeps the RGB bits, e.g. an alpha
     * byte of 0xFF at 0.5 becomes 127.
     */
    private static int withAlpha(int argb, float alpha) {
        int a = (int) (((argb >>> 24) & 0xFF) * alpha);
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
