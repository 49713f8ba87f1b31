// Stand-in for Minecraft 1.20.1: the options, with the key list.
package net.minecraft.client;

import java.util.Arrays;

public class Options {
    public KeyMapping[] f_92059_ = new KeyMapping[0];

    public void addKeyMapping(KeyMapping mapping) {
        f_92059_ = Arrays.copyOf(f_92059_, f_92059_.length + 1);
        f_92059_[f_92059_.length - 1] = mapping;
        // Printing each added mapping to standard output is done only in this stub, not by the
        // game's options.
        System.out.println("[keys] " + mapping.m_90860_() + " = " + mapping.m_90863_().getString() + " (" + net.minecraft.locale.Language.translate(mapping.m_90860_()) + ", in " + net.minecraft.locale.Language.translate(mapping.m_90858_()) + ")");
    }
}
