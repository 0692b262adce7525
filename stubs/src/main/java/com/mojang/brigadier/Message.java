// Stand-in for Brigadier com.mojang.brigadier.Message: only the members cfextra and the stand-in call.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
