// Stand-in for Brigadier's CommandSyntaxException: a parse or dispatch error with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
