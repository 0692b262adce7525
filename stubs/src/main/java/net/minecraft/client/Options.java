// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options: only the members cfextra calls (key mappings kept in a list).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final List<KeyMapping> f_92059_ = new ArrayList<>();
}
