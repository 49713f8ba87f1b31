// Stand-in for Minecraft 1.20.1: a named-value tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public boolean m_128471_(String k) { return values.get(k) instanceof Boolean b && b; }
    public int m_128451_(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag m_6426_() { CompoundTag t = new CompoundTag(); t.values.putAll(values); return t; }

    /**
     * Map form, {k=v}, not Minecraft's SNBT text.
     */
    @Override public String toString() { return values.toString(); }
}
