// Stand-in for Mojang's brigadier (replacement written from the mod's callers; not the real library).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The code a command node runs; the returned number is the command's result. */
@FunctionalInterface
public interface Command<S> {
    /**
     * This stub lacks brigadier's SINGLE_SUCCESS constant.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
