// Stand-in for Mojang's brigadier (replacement written from the mod's callers; not the real library).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;

/**
 * Holds the command tree and runs lines against it. A line is split on single spaces; each word must
 * match a visible child of the node reached so far (a literal of that name first, else an argument).
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    /** Adds the command to the root (merging with one of the same name) and returns its node. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return root.getChild(command.getLiteral());
    }

    /** Parses and runs {@code input} (without a leading slash); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = walk(input, words, words.length, source, arguments);
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Completions for the last (possibly empty) word: visible literal names and what visible arguments'
     * providers suggest, filtered by what is typed. Empty if the earlier words don't parse.
     */
    public List<String> suggest(String input, S source) {
        // This returns plain strings at once, unlike brigadier, which gives a future of
        // Suggestions with text ranges.
        String[] words = input.split(" ", -1);
        String prefix = words[words.length - 1];
        int start = input.length() - prefix.length();
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node;
        try {
            node = walk(input, words, words.length - 1, source, arguments);
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source))
                continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            List<String> found = List.of();
            try {
                if (child.isLiteral())
                    found = builder.suggest(child.getName()).build().getList();
                else if (child.getSuggestions() != null)
                    found = child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments), builder)
                            .join().getList();
            } catch (CommandSyntaxException | CompletionException e) {
                // A provider that fails offers nothing.
            }
            for (String s : found)
                if (!result.contains(s))
                    result.add(s);
        }
        return result;
    }

    /** Follows the first {@code count} words from the root, recording parsed argument values. */
    private CommandNode<S> walk(String input, String[] words, int count, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (int i = 0; i < count; i++) {
            String word = words[i];
            CommandNode<S> next = node.getChild(word);
            CommandSyntaxException error = null;
            if (next == null || !next.isLiteral() || !next.canUse(source)) {
                next = null;
                // The first visible argument that parses the word wins, whereas brigadier tries
                // every branch and keeps the best parse.
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.isLiteral() || !child.canUse(source))
                        continue;
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null)
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        return node;
    }
}
