/*
 * Registers one item per StructureLoot constant plus a creative tab that lists them all. It also
 * wires the mod's sounds, packets, stats, server config, client config screen, startup self-check
 * and command into Forge. Items are declared in a static block into an EnumMap, but they become
 * usable only once the deferred registers are attached to the mod bus in the constructor. Other
 * code looks items up through get or itemOf, keyed by the enum.
 */
package com.brivabex.structurelootchests;

import com.brivabex.structurelootchests.ui.config.SLCConfigScreen;
import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * 结构战利品宝箱 Mod 主入口。
 *
 * 为每种结构战利品注册一件独立的"战利品宝箱"物品，并注册对应的创造模式物品栏标签页。
 */
@Mod(StructureLootChests.MOD_ID)
public class StructureLootChests {

    public static final String MOD_ID = "structurelootchests";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * Holds the registry handle for every constant; as an EnumMap it iterates in enum order.
     */
    private static final Map<StructureLoot, RegistryObject<Item>> CHESTS = new EnumMap<>(StructureLoot.class);

    static {
        // Runs at class load, before the constructor attaches ITEMS to the mod bus, so Forge calls
        // each supplier only later. Each supplier captures its own constant, so every
        // LootChestItem is built for its own chest kind.
        for (StructureLoot loot : StructureLoot.values()) {
            CHESTS.put(loot,
                    ITEMS.register(loot.getItemId(), () -> new LootChestItem(new Item.Properties().m_41487_(16), loot)));
        }
    }

    /** 只读视图。 */
    public static final Map<StructureLoot, RegistryObject<Item>> LOOT_CHESTS = Collections.unmodifiableMap(CHESTS);

    /**
     * The icon and contents call get(...).get() inside lambdas, so items are resolved only when
     * the tab is built, after item registration. Tab contents follow enum order.
     */
    public static final RegistryObject<CreativeModeTab> LOOT_CHESTS_TAB = CREATIVE_TABS.register("loot_chests",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + MOD_ID + ".loot_chests"))
                    .m_257737_(() -> get(StructureLoot.WOODLAND_MANSION).get().m_7968_())
                    .m_257501_((params, output) -> {
                        for (StructureLoot loot : StructureLoot.values()) {
                            output.m_246326_(get(loot).get());
                        }
                    })
                    .m_257652_());

    public StructureLootChests() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Attaching the registers here is what makes the handles in CHESTS resolvable; their get()
        // is valid only after registration completes.
        ITEMS.register(modBus);
        CREATIVE_TABS.register(modBus);
        SLCSounds.register(modBus);
        SLCPackets.register(modBus);
        LootStats.register();

        // 服务端配置。
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SLCConfig.Server.SPEC,
                "structurelootchests-server.toml");
        // 模组列表的配置按钮打开配置界面（仅客户端）。
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new SLCConfigScreen(parent))));

        // 服务器启动后运行自检。
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) ->
                SelfCheck.runAll(e.getServer()));
        // 注册指令。
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) ->
                SLCCommand.register(e.getDispatcher()));

        // Logs the number of constants, currently 26.
        LOGGER.info("[StructureLootChests] 已注册 {} 件结构战利品宝箱", StructureLoot.values().length);
    }

    public static RegistryObject<Item> get(StructureLoot loot) {
        // The EnumMap holds every constant, so any non-null loot finds its handle.
        return CHESTS.get(loot);
    }

    /** 返回对应宝箱物品；须在物品注册完成后调用。 */
    public static ItemLike itemOf(StructureLoot loot) {
        // Unlike get, which hands back the unresolved handle, this resolves it on the spot.
        return get(loot).get();
    }
}
