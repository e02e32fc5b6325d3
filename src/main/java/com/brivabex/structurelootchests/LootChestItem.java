/*
 * One item per structure. Right-clicking on the server picks one of the structure's loot tables,
 * rolls it, fills a 54-slot container and records stats. It then opens a six-row chest menu,
 * optionally plays a sound, and drops or discards overflow. rollTable builds loot parameters from
 * the player, or from the origin when there is none, and rollLoot picks a table and then rolls it.
 * The tooltip lists at most three table ids, a count of the rest, and whether opening consumes the
 * chest.
 */
package com.brivabex.structurelootchests;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * 战利品宝箱 (右键开启)。每个结构一种宝箱, 由 StructureLoot 定义其结构与战利品表。
 * 开启时从该结构绑定的战利品表中选一个掷出战利品, 以六行箱子界面展示。
 */
public class LootChestItem extends Item {

    /** 54 格 (六行大箱)。 */
    public static final int SLOTS = 54;

    private final StructureLoot structure;

    public LootChestItem(Item.Properties props, StructureLoot structure) {
        super(props);
        this.structure = structure;
    }

    public StructureLoot getStructure() {
        return structure;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server-side branch rolls loot and consumes the stack; on the client this method
        // just returns the holder.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            openLootChest(serverLevel, serverPlayer, structure, stack);
            // 开启消耗时扣 1 个 (创造模式不扣)。
            if (SLCConfig.Server.CONSUME_ON_OPEN.get() && !serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * 服务端: 给玩家开出 structure 的一份战利品 (箱子界面 / 图鉴记录 / 音效 / 溢出掉落)。
     * stack 为开启用的宝箱物品, 可为 null。
     */
    public static void openLootChest(ServerLevel level, ServerPlayer player, StructureLoot structure,
                                     @Nullable ItemStack stack) {
        ResourceLocation tableId = structure.pickLootTable(level.m_213780_());
        ObjectArrayList<ItemStack> loot = rollTable(level, player, tableId);

        SimpleContainer chestInv = new SimpleContainer(SLOTS);
        int slot = 0;
        boolean overflowDropped = false;
        // Empty rolled stacks are skipped and take no slot. Example: 60 non-empty stacks fill
        // slots 0 to 53, and the remaining 6 go to the player as drops when DROP_OVERFLOW is on.
        // Otherwise those 6 are left out of the chest.
        for (ItemStack rolled : loot) {
            if (rolled.m_41619_()) continue;
            if (slot < SLOTS) {
                chestInv.m_6836_(slot++, rolled);
            } else if (SLCConfig.Server.DROP_OVERFLOW.get()) {
                overflowDropped = true;
                player.m_36176_(rolled, false);
            }
        }

        // Stats get the full rolled list, overflow included, before the menu opens; stack may be
        // null here.
        LootStats.record(player, structure, stack, tableId, loot);

        // The menu works directly on chestInv, which no block or saved data backs.
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ChestMenu(MenuType.f_39962_, id, inv, chestInv, 6),
                Component.m_237115_(structure.getDescriptionId())));

        if (SLCConfig.Server.PLAY_SOUND.get()) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11749_,
                    SoundSource.PLAYERS, 0.6F, 1.0F);
        }
        // The yellow message appears only when at least one stack was actually dropped.
        if (overflowDropped) {
            player.m_5661_(Component.m_237115_("message.structurelootchests.overflow")
                    .m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    /**
     * 服务端: 在给定世界 roll 指定战利品表, 返回物品列表。
     * @param player 可为 null (无玩家时以原点为位置上下文); non-null 时带
     *               THIS_ENTITY 与幸运值。
     */
    public static ObjectArrayList<ItemStack> rollTable(ServerLevel level, @Nullable Player player, ResourceLocation tableId) {
        LootTable table = level.m_7654_().m_278653_().m_278676_(tableId);
        LootParams.Builder ctx = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, player != null ? player.m_20182_() : Vec3.f_82478_);
        if (player != null) {
            ctx.m_287286_(LootContextParams.f_81455_, player);
            ctx.m_287239_(player.m_36336_());
        }
        return table.m_287195_(ctx.m_287235_(LootContextParamSets.f_81411_));
    }

    /**
     * 服务端: 随机选本结构的一个战利品表后 roll 返回物品列表。
     */
    public static ObjectArrayList<ItemStack> rollLoot(ServerLevel level, @Nullable Player player, StructureLoot structure) {
        // Uses the same table picker as openLootChest but records no stats and opens no menu.
        return rollTable(level, player, structure.pickLootTable(level.m_213780_()));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        List<ResourceLocation> tables = structure.getLootTables();
        tooltip.add(Component.m_237115_("tooltip.structurelootchests.loot_source")
                .m_130940_(ChatFormatting.GRAY));
        // Example: with 5 tables the tooltip shows the first 3 ids followed by " +2 ...".
        int show = Math.min(tables.size(), 3);
        for (int i = 0; i < show; i++) {
            tooltip.add(Component.m_237113_(" " + tables.get(i))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        if (tables.size() > show) {
            tooltip.add(Component.m_237113_(" +" + (tables.size() - show) + " ...")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237115_("tooltip.structurelootchests.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
        boolean consume = SLCConfig.Server.CONSUME_ON_OPEN.get();
        // The translation key suffix and colour follow the CONSUME_ON_OPEN value read when the
        // tooltip is built.
        tooltip.add(Component.m_237115_("tooltip.structurelootchests"
                + (consume ? ".consumed_on_open" : ".kept_on_open"))
                .m_130940_(consume ? ChatFormatting.GOLD : ChatFormatting.GREEN));
    }
}
