/*
 * Holds client-side state shared across the client: the focused structure with the time it was
 * focused, and the loot chest the player holds. tickHeldReport runs each tick and sends a
 * HeldChestPacket when the held ordinal changes or every 60th call. The server echoes that back,
 * and acceptHeld stores it with the local receive time. heldForHud prefers the local hands and
 * falls back to the echoed value while it is under 10 seconds old.
 */
package com.brivabex.structurelootchests;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 客户端共享状态: 聚焦结构 + 手持战利品宝箱状态。
 */
@OnlyIn(Dist.CLIENT)
public final class ClientState {

    // ---------- 手持战利品宝箱状态 (上报服务端) ----------
    private static int reportedHeld = -2;
    /**
     * -2 differs from -1 (nothing held) and from every ordinal, so the first tick in a world
     * always sends a report.
     */
    private static int syncedHeld = -2;  // 自己的最近一次手持状态 (服务端回传, 兜底用)
    private static long syncedAt;        // 最近一次服务端回传的本地时间 (毫秒)
    private static int reportTicker;

    @Nullable
    private static StructureLoot focused;
    private static long focusedAt; // 0 = 当前未聚焦

    private ClientState() {
    }

    public static void focus(@Nullable StructureLoot loot) {
        focused = loot;
        focusedAt = loot == null ? 0L : System.currentTimeMillis();
    }

    @Nullable
    public static StructureLoot focused() {
        return focused;
    }

    public static long focusedAt() {
        return focusedAt;
    }

    /** 每 tick 调用: 手持状态变化时上报, 另外每 60 次调用心跳上报一次。 */
    public static void tickHeldReport(Minecraft mc) {
        // Resetting to -2 while out of a world forces a fresh report after rejoining. reportTicker
        // is not reset here.
        if (mc.f_91074_ == null || mc.m_91403_() == null) {
            reportedHeld = -2;
            syncedHeld = -2; // 未在世界中时清零
            return;
        }
        StructureLoot held = heldLootChest(mc.f_91074_);
        int cur = held == null ? -1 : held.ordinal();
        // With one call per tick, a heartbeat goes out on every 60th call even when the held chest
        // has not changed.
        boolean heartbeat = ++reportTicker >= 60;
        if (heartbeat) reportTicker = 0;
        if (cur != reportedHeld || heartbeat) {
            reportedHeld = cur;
            SLCPackets.CHANNEL.sendToServer(new HeldChestPacket(held));
        }
    }

    /** 收到服务端回传 (自己的) 手持状态。 */
    public static void acceptHeld(UUID player, int ord) {
        Minecraft mc = Minecraft.m_91087_();
        // Echoes carrying another player's UUID are ignored.
        if (mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player)) return;
        syncedHeld = ord;
        syncedAt = System.currentTimeMillis();
    }

    /**
     * HUD 用的手持状态: 优先采样本地物品栏, 采不到才用服务端回传兜底。
     * 回传 10 秒内有效, 超过即视为不持有。
     */
    @Nullable
    public static StructureLoot heldForHud(Minecraft mc) {
        StructureLoot local = heldLootChest(mc.f_91074_);
        if (local != null) return local;
        // The bounds check rejects -1 (nothing held), the -2 reset value and any ordinal outside
        // the enum. Example: syncedHeld 3, received 4000 ms ago, returns values()[3]; at 10000 ms
        // it returns null.
        if (syncedHeld >= 0 && syncedHeld < StructureLoot.values().length
                && System.currentTimeMillis() - syncedAt < 10000L) {
            return StructureLoot.values()[syncedHeld];
        }
        return null;
    }

    /** 手持战利品宝箱对应的结构 (主手优先, 其次副手), 未持有返回 null。 */
    @Nullable
    public static StructureLoot heldLootChest(@Nullable Player player) {
        if (player == null) return null;
        StructureLoot main = of(player.m_21205_());
        if (main != null) return main;
        return of(player.m_21206_());
    }

    @Nullable
    public static StructureLoot of(ItemStack stack) {
        // An empty stack, or an item that is not a LootChestItem, yields null.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof LootChestItem chest)) return null;
        return chest.getStructure();
    }

}
