// Stand-in for Minecraft 1.20.1 net.minecraft.util.ProgressListener: the type ServerLevel.save takes (nothing reports progress here).
package net.minecraft.util;

public interface ProgressListener {
}
