// Stand-in for Brigadier's CommandDispatcher: holds the registered trees, parses a line and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing and keeps a second tree with the same name as a separate root, unlike
     * Brigadier, which returns the built LiteralCommandNode and merges the tree into the existing
     * node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs a command line (without the leading slash); an unknown or incomplete one is an error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = match(roots, new StringReader(input), arguments, "Unknown command");
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Literals are tried before arguments; the first branch that reads the whole line wins. */
    private Command<S> match(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments,
                             String noMatch) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> ordered = new ArrayList<>(nodes);
        ordered.sort(Comparator.comparing(n -> !(n instanceof LiteralArgumentBuilder)));
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> node : ordered) {
            reader.setCursor(start);
            try {
                if (!node.parse(reader, arguments)) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument");
                }
                reader.skipSpaces();
                if (!reader.canRead()) {
                    if (node.getCommand() == null) {
                        throw new CommandSyntaxException("Unknown or incomplete command");
                    }
                    return node.getCommand();
                }
                return match(node.getChildren(), reader, arguments, "Incorrect argument for command");
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException(noMatch);
    }
}
