// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument: only the members cfextra calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import java.util.Collection;
import java.util.List;

/**
 * Parses a selector into an EntitySelector and accepts only the type, name and limit options.
 * Minecraft's parser also accepts distance, position, tag, scores, sort and other options, and
 * allows ! negation.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType TOO_MANY_ENTITIES = new SimpleCommandExceptionType(
            Component.m_237113_("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType TOO_MANY_PLAYERS = new SimpleCommandExceptionType(
            Component.m_237113_("Only one player is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS = new SimpleCommandExceptionType(
            Component.m_237113_("Only players may be affected by this command, but the provided selector includes entities"));
    private static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(Component.m_237113_("No entity was found"));
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));
    private static final DynamicCommandExceptionType UNKNOWN_OPTION = new DynamicCommandExceptionType(
            o -> Component.m_237113_("Unknown option '" + o + "'"));
    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }
    public static EntityArgument m_91466_() { return new EntityArgument(true, true); }
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<? extends Entity> found = ctx.getArgument(name, EntitySelector.class).m_121160_(ctx.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        return found;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).m_121163_(ctx.getSource());
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = ctx.getArgument(name, EntitySelector.class).m_121166_(ctx.getSource());
        if (found.isEmpty()) throw NO_PLAYERS.create();
        return found;
    }

    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead(2) && reader.peek() == '@') {
            reader.skip();
            char kind = reader.read();
            String name = null;
            ResourceLocation type = kind == 'e' || kind == 's' ? null : new ResourceLocation("player");
            int limit = kind == 'a' || kind == 'e' ? Integer.MAX_VALUE : 1;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    String key = reader.readUnquotedString();
                    reader.expect('=');
                    String value = key.equals("type") ? new ResourceLocationArgument().parse(reader).toString() : reader.readString();
                    switch (key) {
                        case "type" -> type = new ResourceLocation(value);
                        case "name" -> name = value;
                        // The limit is read as a string and passed to Integer.parseInt, so a
                        // non-number throws NumberFormatException instead of Minecraft's syntax
                        // error. No check rejects a limit below 1, while Minecraft requires at
                        // least 1.
                        case "limit" -> limit = Integer.parseInt(value);
                        default -> {
                            reader.setCursor(start);
                            throw UNKNOWN_OPTION.createWithContext(reader, key);
                        }
                    }
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
            selector = new EntitySelector(kind, name, type, limit);
        } else {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            selector = new EntitySelector((char) 0, reader.getString().substring(start, reader.getCursor()), null, 1);
        }
        if (single && selector.allowsMany()) {
            reader.setCursor(start);
            throw (playersOnly ? TOO_MANY_PLAYERS : TOO_MANY_ENTITIES).createWithContext(reader);
        }
        if (playersOnly && !selector.playersOnly()) {
            reader.setCursor(start);
            throw ONLY_PLAYERS.createWithContext(reader);
        }
        return selector;
    }
}
