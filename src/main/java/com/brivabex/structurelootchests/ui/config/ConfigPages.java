/*
 * Builds a fresh set of settings pages on each call and gives helpers that decide whether server
 * settings may be edited. all() makes six pages in a fixed order: two server pages, three client
 * pages, and one info page listing the config file locations. canEditServer() feeds both the
 * status colour in colorOf() and the edit rules on the settings screen.
 */
package com.brivabex.structurelootchests.ui.config;

import com.brivabex.structurelootchests.ClientConfig;
import com.brivabex.structurelootchests.SLCConfig;
import com.brivabex.structurelootchests.ui.style.SLUiStyle;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ConfigPages {
    private ConfigPages() {}

    /**
     * Every call makes new page objects, so callers compare pages by their position in the list,
     * not by reference.
     */
    public static List<ConfigPage> all() {
        List<ConfigPage> pages = new ArrayList<>();
        pages.add(ConfigPage.server("loot", "宝箱与战利品（Chest & Loot）",
                SLCConfig.Server.ENTRIES.get("loot.consumeOnOpen"), SLCConfig.Server.ENTRIES.get("loot.dropOverflow"), SLCConfig.Server.ENTRIES.get("loot.playSound")));
        pages.add(ConfigPage.server("stats", "统计与稀有（Stats & Rare）",
                SLCConfig.Server.ENTRIES.get("ui.trackStats"), SLCConfig.Server.ENTRIES.get("ui.rareThreshold"), SLCConfig.Server.ENTRIES.get("ui.announceRare"), SLCConfig.Server.ENTRIES.get("ui.rareSoundVolume")));
        pages.add(ConfigPage.client("hud", "屏幕面板（Loot HUD）", "hudEnabled", "onlyWithLootChest", "hudPosition", "hudOpacity", "fadeMillis"));
        pages.add(ConfigPage.client("toast", "稀有提示（Rare Toast）", "rareToast", "rareChime"));
        pages.add(ConfigPage.client("interface", "界面（Interface）", "hideHudInScreens", "debugLog"));
        List<String[]> lines = new ArrayList<>();
        lines.add(new String[]{"服务端", "world/serverconfig/structurelootchests-server.toml"});
        lines.add(new String[]{"客户端", pathToShow(ClientConfig.configPath())});
        lines.add(new String[]{"权限", "服务端项需要 OP，客户端项人人可改"});
        pages.add(ConfigPage.info("about", "配置文件（Config Files）", lines));
        return pages;
    }

    /** 相对游戏目录的回显路径；拿不到就给原路径。 */
    private static String pathToShow(Path absolute) {
        try {
            Path gameDir = FMLPaths.GAMEDIR.get();
            // Example: game dir /g and config /g/config/x.toml give "config/x.toml". If relativize
            // throws, for example when the roots differ, the absolute path is returned.
            return gameDir.relativize(absolute).toString();
        } catch (Exception e) {
            return absolute.toString();
        }
    }

    public static int colorOf(ConfigPage page) {
        return switch (page.kind()) {
            // Server pages show the "on" dot only while the player may edit them. Client pages are
            // always on. Info pages use a fixed ARGB colour.
            case SERVER -> canEditServer() ? SLUiStyle.COLOR_DOT_ON : SLUiStyle.COLOR_DOT_OFF;
            case CLIENT -> SLUiStyle.COLOR_DOT_ON;
            case INFO -> 0xFF4FA3E3;
        };
    }

    public static boolean canEditServer() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.m_91403_() == null) return false;
            return mc.m_91091_() || mc.f_91074_.m_20310_(2);
        } catch (Exception e) {
            return false;
        }
    }
}
