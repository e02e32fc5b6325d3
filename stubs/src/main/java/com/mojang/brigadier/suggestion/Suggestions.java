// Stand-in for Mojang's brigadier (replacement written from the mod's callers; not the real library).
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for the end of a partial command line. */
public class Suggestions {
    private final List<String> list;

    /**
     * Holds plain strings; brigadier's Suggestions holds Suggestion objects with a text range.
     */
    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
