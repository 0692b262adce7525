// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks: the blocks cfextra names, and stone, water, jukebox.
package net.minecraft.world.level.block;

import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", new Block(true, false, 0));
    public static final Block f_50069_ = register("stone", new Block(false, true, 1.5F));
    public static final Block f_49990_ = register("water", new Block(false, false, 100));
    public static final Block f_50080_ = register("obsidian", new Block(false, true, 50));
    public static final Block f_50723_ = register("crying_obsidian", new Block(false, true, 50));
    public static final Block f_50752_ = register("bedrock", new Block(false, true, -1));
    public static final Block f_50183_ = register("iron_bars", new Block(false, false, 5));
    public static final Block f_50083_ = register("fire", new Block(false, false, 0));
    // stand-in internal: no cfextra code names the jukebox; `place` puts it by id
    public static final Block jukeboxStandIn = register("jukebox", new Block(false, true, 2));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(id, block);
        return block;
    }
}
