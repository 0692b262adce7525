// Stand-in for Brigadier com.mojang.brigadier.exceptions.BuiltInExceptions, worded as Minecraft 1.20.1 shows them in English.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/**
 * Every message here is fixed English text; Brigadier's own BuiltInExceptions uses plainer wording
 * such as "Unknown command", and Minecraft replaces it with translated messages that follow the
 * player's language.
 */
public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    private final SimpleCommandExceptionType unknownCommand = simple("Unknown or incomplete command, see below for error");
    private final SimpleCommandExceptionType unknownArgument = simple("Incorrect argument for command");
    private final SimpleCommandExceptionType expectedSeparator = simple("Expected whitespace to end one argument, but found trailing data");
    private final DynamicCommandExceptionType literalIncorrect = dynamic("Expected literal %s");
    private final Dynamic2CommandExceptionType integerTooLow = new Dynamic2CommandExceptionType(
            (found, min) -> new LiteralMessage("Integer must not be less than " + min + ", found " + found));
    private final Dynamic2CommandExceptionType integerTooHigh = new Dynamic2CommandExceptionType(
            (found, max) -> new LiteralMessage("Integer must not be more than " + max + ", found " + found));
    private final SimpleCommandExceptionType expectedInt = simple("Expected integer");
    private final DynamicCommandExceptionType invalidInt = dynamic("Invalid integer '%s'");
    private final SimpleCommandExceptionType expectedBool = simple("Expected boolean");
    private final DynamicCommandExceptionType invalidBool = dynamic("Invalid boolean, expected 'true' or 'false' but found '%s'");
    private final SimpleCommandExceptionType expectedStartOfQuote = simple("Expected quote to start a string");
    private final SimpleCommandExceptionType expectedEndOfQuote = simple("Unclosed quoted string");
    private final DynamicCommandExceptionType invalidEscape = dynamic("Invalid escape sequence '\\%s' in quoted string");
    private final DynamicCommandExceptionType expectedSymbol = dynamic("Expected '%s'");

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return unknownCommand;
    }

    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return unknownArgument;
    }

    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return expectedSeparator;
    }

    public DynamicCommandExceptionType literalIncorrect() {
        return literalIncorrect;
    }

    public Dynamic2CommandExceptionType integerTooLow() {
        return integerTooLow;
    }

    public Dynamic2CommandExceptionType integerTooHigh() {
        return integerTooHigh;
    }

    public SimpleCommandExceptionType readerExpectedInt() {
        return expectedInt;
    }

    public DynamicCommandExceptionType readerInvalidInt() {
        return invalidInt;
    }

    public SimpleCommandExceptionType readerExpectedBool() {
        return expectedBool;
    }

    public DynamicCommandExceptionType readerInvalidBool() {
        return invalidBool;
    }

    public SimpleCommandExceptionType readerExpectedStartOfQuote() {
        return expectedStartOfQuote;
    }

    public SimpleCommandExceptionType readerExpectedEndOfQuote() {
        return expectedEndOfQuote;
    }

    public DynamicCommandExceptionType readerInvalidEscape() {
        return invalidEscape;
    }

    public DynamicCommandExceptionType readerExpectedSymbol() {
        return expectedSymbol;
    }
}
