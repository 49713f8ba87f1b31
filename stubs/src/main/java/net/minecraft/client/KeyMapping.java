// Stand-in for Minecraft 1.20.1: a named key binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name, category;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public String m_90860_() { return name; }
    public String m_90858_() { return category; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * Only the key code is compared; Minecraft matches scan-code bindings by scan code.
     */
    public boolean m_90832_(int keyCode, int scanCode) { return keyCode == key; }

    public Component m_90863_() {
        String glfw = InputConstants.nameOf(key);
        return glfw.length() == 1 ? Component.m_237113_(glfw) : Component.m_237115_("key.keyboard." + glfw.toLowerCase().replace('_', '.'));
    }

    /** A press in the game view clicks every mapping bound to the key. */
    public static void m_90835_(int keyCode) {
        // Minecraft keeps one mapping per key and clicks only that one.
        for (KeyMapping m : ALL) if (m.key == keyCode) m.clickCount++;
    }
}
