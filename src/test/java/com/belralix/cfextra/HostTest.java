package com.belralix.cfextra;

import cursedfate.network.CursedfateModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import standin.StandInServer;

/** Base of the tests: a fresh stand-in world per test, driven by the console verbs. */
public abstract class HostTest {
    protected StandInServer host;
    protected ServerPlayer player;

    @BeforeEach
    void startHost() {
        host = StandInServer.start();
        player = host.player;
    }

    /** Runs verb lines as at the console and returns what they printed, § codes removed. */
    protected String run(String... verbs) {
        StringBuilder out = new StringBuilder();
        for (String verb : verbs) {
            out.append(host.run(verb));
        }
        player = host.player; // a new object after respawn or restart
        return out.toString().replaceAll("§.", "");
    }

    /** Combat mode, full CE and masteries. */
    protected void combatReady() {
        run("var CombatMode true", "var CursedEnegry 10000", "var CursedEnegryMax 10000",
                "var InnateMastery 100", "var CEMastery 100", "var Level 100");
    }

    protected CompoundTag pd() {
        return player.getPersistentData();
    }

    protected CursedfateModVariables.PlayerVariables vars() {
        return vars(player);
    }

    protected static CursedfateModVariables.PlayerVariables vars(ServerPlayer p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    /** In what a `state` or `var` verb printed: the value after label ("pos", "health", "effect <id>", a field or data key), or null. */
    protected static String seen(String out, String label) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\] " + java.util.regex.Pattern.quote(label) + "(?: =)? (.*)").matcher(out);
        return m.find() ? m.group(1).trim() : null;
    }

    /** Health, then max health, from a `state` line "health h/max". */
    protected static float[] health(String out) {
        String[] hm = seen(out, "health").split("/");
        return new float[] {Float.parseFloat(hm[0]), Float.parseFloat(hm[1])};
    }

    /** A base-mod PlayerVariables field of the player, as `var <field>` prints it. */
    protected double num(String field) {
        return Double.parseDouble(seen(run("var " + field), field));
    }
}
