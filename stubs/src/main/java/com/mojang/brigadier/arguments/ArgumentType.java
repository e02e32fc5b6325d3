// Stand-in for Mojang's brigadier (replacement written from the mod's callers; not the real library).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Turns one word of the command line into a value. */
public interface ArgumentType<T> {
    /**
     * Takes a whole word; brigadier's parse reads from a StringReader instead.
     */
    T parse(String word) throws CommandSyntaxException;
}
