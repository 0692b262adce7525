// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.selector.EntitySelector: @s @p @a @e @r, or a name.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EntitySelector {
    static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));
    private final char kind; // s, p, a, e, r, or 0 for a name / UUID
    private final String name;
    private final ResourceLocation type;
    private final int limit;

    public EntitySelector(char kind, String name, ResourceLocation type, int limit) {
        this.kind = kind;
        this.name = name;
        this.type = type;
        this.limit = limit;
    }

    public boolean allowsMany() {
        return limit > 1;
    }

    public boolean playersOnly() {
        return kind != 'e' || type != null && type.toString().equals("minecraft:player");
    }

    public List<? extends Entity> m_121160_(CommandSourceStack source) {
        List<Entity> found = new ArrayList<>();
        if (kind == 's') {
            if (source.m_81373_() != null) found.add(source.m_81373_());
        } else if (kind == 'e') {
            // Only removed entities are skipped, whereas Minecraft's @e keeps only living ones, so
            // a dead but unremoved entity is found here and not there.
            for (ServerLevel level : source.m_81377_().m_129785_())
                for (Entity e : level.entitiesStandIn()) if (!e.m_213877_()) found.add(e);
        } else {
            found.addAll(source.m_81377_().m_6846_().m_11314_());
        }
        found.removeIf(e -> !matches(e));
        if (kind == 'p') found.sort(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(source.m_81371_())));
        if (kind == 'r') java.util.Collections.shuffle(found);
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    private boolean matches(Entity e) {
        if (type != null && !(type.toString().equals("minecraft:player") ? e instanceof Player
                : type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))) return false;
        // Names match case-sensitively and only among players; Minecraft ignores case for player
        // names and finds any entity by UUID.
        if (kind == 0) return e.m_7755_().getString().equals(name) || e.m_20148_().toString().equals(name);
        return name == null || e.m_7755_().getString().equals(name);
    }

    public List<ServerPlayer> m_121166_(CommandSourceStack source) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : m_121160_(source)) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * No permission check here, unlike Minecraft, which requires level 2 for @ selectors.
     */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = m_121166_(source);
        if (found.size() != 1) throw NO_PLAYER.create();
        return found.get(0);
    }
}
