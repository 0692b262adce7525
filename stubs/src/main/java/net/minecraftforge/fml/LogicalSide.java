// Stand-in for Forge 47 net.minecraftforge.fml.LogicalSide: the logical side.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
