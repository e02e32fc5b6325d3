/*
 * Holds at most one client-side rare-loot notice in static fields. push replaces the current
 * notice and may play a chime. render draws the notice at the top centre until EXPIRY_MILLIS have
 * passed, fading it over the last FADE_MILLIS. reset clears it, and a new push overwrites the old
 * notice rather than queueing.
 */
package com.brivabex.structurelootchests;

import com.brivabex.structurelootchests.ui.style.SLPanelPainter;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 稀有战利品提示：开出罕见物品后在屏幕顶部显示一段时间，结束前淡出。
 */
@OnlyIn(Dist.CLIENT)
public final class RareLootToast {
    private static final long EXPIRY_MILLIS = 4200L;
    private static final float FADE_MILLIS = 500.0F;

    private static StructureLoot structure;
    private static ItemStack stack = ItemStack.f_41583_;
    private static int rareCount;
    private static long shownAt = -1L;

    private RareLootToast() {
    }

    public static void push(StructureLoot loot, ItemStack item, int rares) {
        structure = loot;
        // Copies the stack so that later changes to the caller's stack do not alter what is drawn.
        stack = item.m_41777_();
        rareCount = rares;
        shownAt = System.currentTimeMillis();
        Minecraft minecraft = Minecraft.m_91087_();
        var config = ClientConfig.get();
        // The chime plays only when both client options are on and a local player exists; its
        // volume comes from the server config and its pitch is fixed at 1.4.
        if (config.rareToast && config.rareChime && minecraft.f_91074_ != null)
            minecraft.f_91074_.m_9236_().m_7785_(minecraft.f_91074_.m_20185_(), minecraft.f_91074_.m_20186_(),
                    minecraft.f_91074_.m_20189_(), SLCSounds.RARE_LOOT.get(), SoundSource.PLAYERS,
                    SLCConfig.Server.RARE_SOUND_VOLUME.get().floatValue(), 1.4F, false);
    }

    public static boolean active() {
        return shownAt >= 0L && structure != null && !stack.m_41619_();
    }

    public static void render(GuiGraphics graphics, int screenWidth, boolean screenWide) {
        if (!active())
            return;
        long elapsed = System.currentTimeMillis() - shownAt;
        // Expiry is checked before the config and screenWide checks, so a notice that was never
        // drawn still expires on time.
        if (elapsed > EXPIRY_MILLIS) {
            shownAt = -1L;
            return;
        }
        var config = ClientConfig.get();
        if (!screenWide || !config.rareToast)
            return;
        Minecraft minecraft = Minecraft.m_91087_();
        Font font = minecraft.f_91062_;
        float alpha = 1.0F;
        if (elapsed > EXPIRY_MILLIS - FADE_MILLIS)
            alpha = (EXPIRY_MILLIS - elapsed) / FADE_MILLIS;

        Component title = Component.m_237115_("hud.structurelootchests.rare.title");
        Component detail = Component.m_237110_("hud.structurelootchests.rare.detail",
                Component.m_237115_(structure.getStructureNameKey()), rareCount);
        int textW = Math.max(font.m_92852_(title), font.m_92852_(detail));
        // The extra 30 pixels leave room for the item icon at x + 6 before the text starts at x +
        // 28.
        int boxW = textW + 30;
        int boxH = 28;
        int x = screenWidth / 2 - boxW / 2;
        int y = 8;

        SLPanelPainter.fillPanel(graphics, x, y, boxW, boxH, withAlpha(0xE0101010, alpha),
                withAlpha(SLUiStyle.COLOR_RARE, alpha));
        graphics.m_280480_(stack, x + 6, y + 5);
        graphics.m_280614_(font, title, x + 28, y + 4, withAlpha(SLUiStyle.COLOR_RARE, alpha), false);
        graphics.m_280614_(font, detail, x + 28, y + 15, withAlpha(0xFFE0E0E0, alpha), false);
    }

    public static void reset() {
        shownAt = -1L;
        stack = ItemStack.f_41583_;
        structure = null;
    }

    private static int withAlpha(int argb, float alpha) {
        // Scales the colour's own alpha rather than replacing it: 0xE0 (224) × 0.4 = 89.6, which
        // is cut down to 89.
        int a = (int) (((argb >>> 24) & 0xFF) * alpha);
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
