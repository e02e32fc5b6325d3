// Stand-in for Mojang's brigadier (replacement written from the mod's callers; not the real library).
package com.mojang.brigadier.exceptions;

/** Thrown when a command line cannot be parsed or has no command to run. */
public class CommandSyntaxException extends Exception {
    /**
     * Takes a plain message; brigadier's takes an exception type and a Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
