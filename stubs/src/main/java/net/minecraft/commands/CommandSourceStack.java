// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack: only the members cfextra calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import java.util.function.Supplier;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType f_81286_ =
            new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));
    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, rotation, level, permissionLevel, textName, displayName, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel,
                               String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(source, position, rotation, level, permissionLevel, textName, displayName, server, entity, true);
    }

    public CommandSourceStack m_81325_(int level) {
        // A new stack even at the same level; Minecraft returns this one then.
        return new CommandSourceStack(source, position, rotation, this.level, level, textName, displayName, server, entity, silent);
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public MinecraftServer m_81377_() { return server; }
    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw f_81286_.create();
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // Prints to standard output and ignores allowLogging; Minecraft's sends the message to the
        // source and, when allowed, broadcasts it to operators.
        if (source.m_6999_() && !silent) System.out.println("[feedback] " + ChatFormatting.m_126649_(message.get().getString()));
    }

    public void m_81352_(Component message) {
        // Prints instead of sending a red message to the source.
        if (source.m_7028_() && !silent) System.out.println("[failure] " + ChatFormatting.m_126649_(message.getString()));
    }
}
