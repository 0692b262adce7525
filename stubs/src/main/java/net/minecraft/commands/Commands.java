// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands: the dispatcher, with vanilla /effect give, /gamerule, /setblock, /op, /deop, /give, /enchant, /execute in <level> run tp, /help.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Builds one Brigadier dispatcher that holds only /setblock, /effect give, /gamerule, /op, /deop,
 * /give, /enchant, a single /execute in … run tp form and /help, and runs typed lines through it.
 * Minecraft's class registers every vanilla command, and its arguments also take relative
 * coordinates, block states, item NBT and full selectors.
 */
public class Commands {
    private static final DynamicCommandExceptionType UNKNOWN_EFFECT = new DynamicCommandExceptionType(
            id -> Component.m_237113_("Can't find element '" + id + "' of type 'minecraft:mob_effect'"));
    private static final SimpleCommandExceptionType GIVE_FAILED = new SimpleCommandExceptionType(
            Component.m_237113_("Unable to apply this effect (target is either immune to effects, or has something stronger)"));
    private static final DynamicCommandExceptionType UNKNOWN_BLOCK = new DynamicCommandExceptionType(
            id -> Component.m_237113_("Unknown block type '" + id + "'"));
    private static final SimpleCommandExceptionType SETBLOCK_FAILED = new SimpleCommandExceptionType(Component.m_237113_("Could not set the block"));
    private static final DynamicCommandExceptionType FAILED = new DynamicCommandExceptionType(text -> Component.m_237113_((String) text));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        registerSetBlock();
        registerEffect();
        registerGameRule();
        registerItemCommands();
        registerExecuteInTp();
        dispatcher.register(m_82127_("help").executes(c -> {
            int n = 0;
            for (CommandNode<CommandSourceStack> node : dispatcher.getRoot().getChildren()) {
                String usage = usage(node, c.getSource(), false, false);
                if (usage == null) continue;
                c.getSource().m_288197_(() -> Component.m_237113_("/" + usage), false);
                n++;
            }
            return n;
        }));
    }

    // Brigadier's smart usage: one child is followed, several are listed as (a|b), optional ones in [ ]
    private static String usage(CommandNode<CommandSourceStack> node, CommandSourceStack source, boolean optional, boolean deep) {
        if (!node.canUse(source)) return null;
        String text = node instanceof ArgumentCommandNode ? "<" + node.getName() + ">" : node.getName();
        String self = optional ? "[" + text + "]" : text;
        boolean childOptional = node.getCommand() != null;
        if (deep) return self;
        List<CommandNode<CommandSourceStack>> children = new ArrayList<>();
        for (CommandNode<CommandSourceStack> child : node.getChildren()) if (child.canUse(source)) children.add(child);
        if (children.size() == 1) {
            String u = usage(children.get(0), source, childOptional, childOptional);
            if (u != null) return self + " " + u;
        } else if (children.size() > 1) {
            Set<String> texts = new LinkedHashSet<>();
            for (CommandNode<CommandSourceStack> child : children) texts.add(usage(child, source, childOptional, true));
            if (texts.size() == 1) {
                String u = texts.iterator().next();
                return self + " " + (childOptional ? "[" + u + "]" : u);
            }
            StringJoiner j = new StringJoiner("|", childOptional ? "[" : "(", childOptional ? "]" : ")");
            for (CommandNode<CommandSourceStack> child : children)
                j.add(child instanceof ArgumentCommandNode ? "<" + child.getName() + ">" : child.getName());
            return self + " " + j;
        }
        return self;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        return m_242611_(dispatcher.parse(line, source), line);
    }

    // performCommand: runs it; a syntax error is reported to the source with the point where reading stopped
    public int m_242611_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                // The context is sent as plain text, whereas Minecraft styles it, underlines the
                // failing part in red and makes the line clickable to edit the command.
                source.m_81352_(Component.m_237113_((i > 10 ? "..." : "") + e.getInput().substring(Math.max(0, i - 10), i)
                        + e.getInput().substring(i) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            // The stack trace goes to standard output, whereas Minecraft writes it to its logger.
            e.printStackTrace(System.out);
        }
        return 0;
    }

    private void registerEffect() {
        // Only the give branch exists here, while Minecraft's /effect also has clear.
        dispatcher.register(m_82127_("effect").requires(s -> s.m_6761_(2))
                .then(m_82127_("give").then(m_82129_("targets", EntityArgument.m_91460_())
                        .then(m_82129_("effect", ResourceLocationArgument.m_106984_())
                                .executes(c -> giveEffect(c, -1, 0, true))
                                .then(m_82129_("seconds", IntegerArgumentType.integer(1, 1000000))
                                        .executes(c -> giveEffect(c, IntegerArgumentType.getInteger(c, "seconds"), 0, true))
                                        .then(m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
                                                .executes(c -> giveEffect(c, IntegerArgumentType.getInteger(c, "seconds"),
                                                        IntegerArgumentType.getInteger(c, "amplifier"), true))
                                                .then(m_82129_("hideParticles", BoolArgumentType.bool())
                                                        .executes(c -> giveEffect(c, IntegerArgumentType.getInteger(c, "seconds"),
                                                                IntegerArgumentType.getInteger(c, "amplifier"),
                                                                !BoolArgumentType.getBool(c, "hideParticles"))))))))));
    }

    private static int giveEffect(CommandContext<CommandSourceStack> c, int seconds, int amplifier, boolean visible)
            throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "effect");
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) throw UNKNOWN_EFFECT.create(id);
        Collection<? extends Entity> targets = EntityArgument.m_91461_(c, "targets");
        int ticks = seconds < 0 ? (effect.m_8093_() ? 1 : 600) : effect.m_8093_() ? seconds : seconds * 20;
        int applied = 0;
        for (Entity target : targets) {
            if (target instanceof LivingEntity living
                    && living.m_147207_(new MobEffectInstance(effect, ticks, amplifier, false, visible), c.getSource().m_81373_())) {
                applied++;
            }
        }
        if (applied == 0) throw GIVE_FAILED.create();
        String name = effect.m_19482_().getString();
        String text = targets.size() == 1
                ? "Applied effect " + name + " to " + targets.iterator().next().m_5446_().getString()
                : "Applied effect " + name + " to " + targets.size() + " targets";
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
        return applied;
    }

    // /setblock <x y z> <block>: the block is set, as an operator's command sets it (no player places it)
    private void registerSetBlock() {
        // Coordinates are absolute whole numbers and the block is a bare id placed in its default
        // state, with no destroy, keep or replace mode. Minecraft's /setblock also accepts ~ and ^
        // coordinates and block states with NBT.
        dispatcher.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(m_82129_("x", IntegerArgumentType.integer()).then(m_82129_("y", IntegerArgumentType.integer())
                        .then(m_82129_("z", IntegerArgumentType.integer()).then(m_82129_("block", ResourceLocationArgument.m_106984_())
                                .executes(c -> {
                                    ResourceLocation id = ResourceLocationArgument.m_107011_(c, "block");
                                    if (!ForgeRegistries.BLOCKS.containsKey(id)) throw UNKNOWN_BLOCK.create(id);
                                    BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"),
                                            IntegerArgumentType.getInteger(c, "z"));
                                    BlockState state = ForgeRegistries.BLOCKS.getValue(id).m_49966_();
                                    if (c.getSource().m_81372_().m_8055_(pos) == state) throw SETBLOCK_FAILED.create();
                                    c.getSource().m_81372_().m_7731_(pos, state, 2);
                                    c.getSource().m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", "
                                            + pos.m_123342_() + ", " + pos.m_123343_()), true);
                                    return 1;
                                }))))));
    }

    private void registerGameRule() {
        LiteralArgumentBuilder<CommandSourceStack> root = m_82127_("gamerule").requires(s -> s.m_6761_(2));
        for (GameRules.Key<?> key : GameRules.keysStandIn().keySet()) {
            boolean bool = new GameRules().m_46170_(key) instanceof GameRules.BooleanValue;
            ArgumentType<?> type = bool ? BoolArgumentType.bool() : IntegerArgumentType.integer();
            root.then(m_82127_(key.m_46328_())
                    .executes(c -> {
                        String value = c.getSource().m_81377_().m_129900_().m_46170_(key).m_5831_();
                        c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + key + " is currently set to: " + value), false);
                        return 1;
                    })
                    .then(m_82129_("value", type).executes(c -> {
                        String value = String.valueOf(c.getArgument("value", Object.class));
                        c.getSource().m_81377_().m_129900_().m_46170_(key).setFromStandIn(value, c.getSource().m_81377_());
                        c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + key + " is now set to: " + value), true);
                        return 1;
                    })));
        }
        dispatcher.register(root);
    }

    // /op (level 4, the server's operator level), /deop (level 0), /give (into the inventory; what does not fit drops), /enchant (the held item)
    private void registerItemCommands() {
        // Here /op takes a selector of online players and always sets level 4. Minecraft's /op
        // takes game profiles, so offline player names also work, and it grants the operator level
        // set in the server's configuration.
        dispatcher.register(m_82127_("op").requires(s -> s.m_6761_(3)).then(m_82129_("targets", EntityArgument.m_91470_()).executes(c -> {
            int n = 0;
            for (ServerPlayer p : EntityArgument.m_91477_(c, "targets")) {
                if (p.m_20310_(4)) continue;
                p.setPermissionLevelStandIn(4);
                c.getSource().m_288197_(() -> Component.m_237113_("Made " + p.m_7755_().getString() + " a server operator"), true);
                n++;
            }
            if (n == 0) throw FAILED.create("Nothing changed. The player already is an operator");
            return n;
        })));
        dispatcher.register(m_82127_("deop").requires(s -> s.m_6761_(3)).then(m_82129_("targets", EntityArgument.m_91470_()).executes(c -> {
            int n = 0;
            for (ServerPlayer p : EntityArgument.m_91477_(c, "targets")) {
                if (!p.m_20310_(1)) continue;
                p.setPermissionLevelStandIn(0);
                c.getSource().m_288197_(() -> Component.m_237113_("Made " + p.m_7755_().getString() + " no longer a server operator"), true);
                n++;
            }
            if (n == 0) throw FAILED.create("Nothing changed. The player is not an operator");
            return n;
        })));
        // The count has no upper bound here, while Minecraft refuses more than 100 full stacks.
        // The item is a bare id, without the NBT that Minecraft's item argument accepts.
        dispatcher.register(m_82127_("give").requires(s -> s.m_6761_(2)).then(m_82129_("targets", EntityArgument.m_91470_())
                .then(m_82129_("item", ResourceLocationArgument.m_106984_()).executes(c -> give(c, 1))
                        .then(m_82129_("count", IntegerArgumentType.integer(1)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        dispatcher.register(m_82127_("enchant").requires(s -> s.m_6761_(2)).then(m_82129_("targets", EntityArgument.m_91460_())
                .then(m_82129_("enchantment", ResourceLocationArgument.m_106984_()).executes(c -> enchant(c, 1))
                        .then(m_82129_("level", IntegerArgumentType.integer(0)).executes(c -> enchant(c, IntegerArgumentType.getInteger(c, "level")))))));
    }

    // /execute in <level> run tp <x y z>: the player moves into that level, whole-number x and z centred on the block as the game reads them
    private void registerExecuteInTp() {
        // Only this one /execute chain exists, while Minecraft's /execute accepts any sequence of
        // subcommands and runs any command after run.
        dispatcher.register(m_82127_("execute").requires(s -> s.m_6761_(2)).then(m_82127_("in").then(m_82129_("dimension", ResourceLocationArgument.m_106984_())
                .then(m_82127_("run").then(m_82127_("tp").then(m_82129_("x", IntegerArgumentType.integer()).then(m_82129_("y", IntegerArgumentType.integer())
                        .then(m_82129_("z", IntegerArgumentType.integer()).executes(c -> {
                            ResourceLocation id = ResourceLocationArgument.m_107011_(c, "dimension");
                            ServerLevel level = c.getSource().m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
                            if (level == null) throw FAILED.create("Unrecognized dimension " + id);
                            ServerPlayer p = c.getSource().m_81375_();
                            double x = IntegerArgumentType.getInteger(c, "x") + 0.5, y = IntegerArgumentType.getInteger(c, "y"), z = IntegerArgumentType.getInteger(c, "z") + 0.5;
                            p.m_264318_(level, x, y, z, Set.of(), p.m_146908_(), p.m_146909_());
                            c.getSource().m_288197_(() -> Component.m_237113_("Teleported " + p.m_7755_().getString() + " to " + x + ", " + y + ", " + z), true);
                            return 1;
                        })))))))));
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "item");
        if (!ForgeRegistries.ITEMS.containsKey(id)) throw FAILED.create("Unknown item '" + id + "'");
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(c, "targets");
        ItemStack shown = new ItemStack(ForgeRegistries.ITEMS.getValue(id), count);
        for (ServerPlayer p : targets) {
            for (int left = count; left > 0; left -= shown.m_41741_()) {
                ItemStack stack = new ItemStack(shown.m_41720_(), Math.min(left, shown.m_41741_()));
                if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
            }
        }
        String what = count + " [" + shown.m_41786_().getString() + "] to ";
        String text = targets.size() == 1 ? "Gave " + what + targets.iterator().next().m_7755_().getString() : "Gave " + what + targets.size() + " players";
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
        return targets.size();
    }

    private static int enchant(CommandContext<CommandSourceStack> c, int level) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "enchantment");
        Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
        if (enchantment == null) throw FAILED.create("Can't find element '" + id + "' of type 'minecraft:enchantment'");
        if (level > enchantment.m_6586_())
            throw FAILED.create(level + " is higher than the maximum level of " + enchantment.m_6586_() + " supported by that enchantment");
        Collection<? extends Entity> targets = EntityArgument.m_91461_(c, "targets");
        int n = 0;
        for (Entity target : targets) {
            String name = target.m_5446_().getString();
            ItemStack stack = target instanceof LivingEntity living ? living.m_21205_() : ItemStack.f_41583_;
            // Only the same enchantment already on the item blocks it here. Minecraft also rejects
            // an enchantment that is incompatible with one the item has, such as Sharpness on an
            // item with Smite.
            String why = !(target instanceof LivingEntity) ? name + " is not a valid entity for this command"
                    : stack.m_41619_() ? name + " is not holding any item"
                    : !enchantment.m_6081_(stack) || EnchantmentHelper.m_44843_(enchantment, stack) > 0 ? name + " cannot support that enchantment" : null;
            if (why == null) {
                stack.m_41663_(enchantment, level);
                n++;
            } else if (targets.size() == 1) {
                throw FAILED.create(why);
            }
        }
        if (n == 0) throw FAILED.create("Nothing changed. Targets either have no item in their hands or the enchantment could not be applied");
        String what = "Applied enchantment " + enchantment.m_44700_(level).getString() + " to ";
        String text = targets.size() == 1 ? what + targets.iterator().next().m_5446_().getString() + "'s item" : what + n + " entities";
        c.getSource().m_288197_(() -> Component.m_237113_(text), true);
        return n;
    }
}
