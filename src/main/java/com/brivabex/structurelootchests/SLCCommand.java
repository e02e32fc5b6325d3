/*
 * Registers the /structurelootchests command tree, whose subcommands run the self-check, list loot
 * statistics, and list, set or reset server config entries. Each branch replies to the command
 * source and returns 1 on success or 0 on failure. set decides how to parse the text value from
 * the type of the entry's current value and reports the value before and after. set and reset also
 * write a line to the mod's log.
 */
package com.brivabex.structurelootchests;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * {@code /structurelootchests} 命令：自检、统计一览，以及服务端配置的查看、修改与恢复默认。
 */
public final class SLCCommand {
    private SLCCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("structurelootchests")
                .requires(source -> source.m_6761_(2));
        root.then(Commands.m_82127_("test").executes(context -> {
            int failures = SelfCheck.runCommand(context.getSource());
            context.getSource().m_288197_(
                    () -> Component.m_237113_("[SLC] 自检完成，失败 " + failures + " 项"),
                    false);
            // Returns 0 when any check fails, so a caller reading the result can tell a failed
            // self-check from a passed one.
            return failures == 0 ? 1 : 0;
        }));
        root.then(Commands.m_82127_("stats").executes(context -> {
            // Sends each line from LootStats.describe as its own message.
            for (String line : LootStats.describe())
                context.getSource().m_288197_(() -> Component.m_237113_("[SLC] " + line), false);
            return 1;
        }));
        root.then(Commands.m_82127_("config")
                .executes(context -> {
                    var snapshot = SLCConfig.snapshot();
                    context.getSource().m_288197_(
                            () -> Component.m_237113_("[SLC] 服务端配置（共 " + snapshot.size() + " 项）"),
                            false);
                    for (var e : snapshot.entrySet()) {
                        // A snapshot key without a matching entry is also marked as modified,
                        // because the condition needs both a found entry and isDefault.
                        var entry = SLCConfig.Server.ENTRIES.get(e.getKey());
                        context.getSource().m_288197_(() -> Component.m_237113_(
                                "[SLC]   " + e.getKey() + " = " + e.getValue()
                                        + (entry != null && entry.isDefault() ? "" : "（已修改）")),
                                false);
                    }
                    return 1;
                })
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("key", StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    // Offers every key each time, whatever part of the key has
                                    // already been typed.
                                    for (String key : SLCConfig.Server.ENTRIES.keySet())
                                        builder.suggest(key);
                                    return builder.buildFuture();
                                })
                                .then(Commands.m_82129_("value", StringArgumentType.word())
                                        .executes(context -> {
                                            String key = StringArgumentType.getString(context, "key");
                                            String raw = StringArgumentType.getString(context, "value");
                                            var entry = SLCConfig.Server.ENTRIES.get(key);
                                            if (entry == null) {
                                                context.getSource().m_81352_(Component.m_237113_(
                                                        "[SLC] 没有这个配置项：" + key));
                                                return 0;
                                            }
                                            // Read before parsing, so the confirmation can show
                                            // the old value next to the new one.
                                            Object before = entry.get();
                                            try {
                                                // Boolean.parseBoolean never throws and turns any
                                                // text other than "true" into false; an integer
                                                // entry given "3.5" throws and gets the format
                                                // error; any non-boolean, non-integer entry is
                                                // parsed as a double.
                                                if (entry.get() instanceof Boolean)
                                                    entry.set(Boolean.parseBoolean(raw));
                                                else if (entry.get() instanceof Integer)
                                                    entry.set(Integer.parseInt(raw));
                                                else
                                                    entry.set(Double.parseDouble(raw));
                                            } catch (NumberFormatException e) {
                                                context.getSource().m_81352_(
                                                        Component.m_237113_("[SLC] 数值格式不对：" + raw));
                                                return 0;
                                            }
                                            // Read back from the entry, so the message shows the
                                            // value the entry reports after set.
                                            Object after = entry.get();
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("[SLC] " + key + "：" + before
                                                            + " → " + after + "（已保存并生效）"),
                                                    true);
                                            StructureLootChests.LOGGER.info(
                                                    "[StructureLootChests][自检] 配置实时修改 {}：{} → {}", key, before, after);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("reset")
                        .executes(context -> {
                            // Every server entry goes back to its default; the log line below
                            // records the full snapshot afterwards.
                            SLCConfig.resetServerDefaults();
                            context.getSource().m_288197_(
                                    () -> Component.m_237113_("[SLC] 服务端配置已全部恢复默认（已保存并生效）"),
                                    true);
                            StructureLootChests.LOGGER.info(
                                    "[StructureLootChests][自检] 配置已恢复默认：{}", SLCConfig.snapshot());
                            return 1;
                        })));
        dispatcher.register(root);
    }
}
