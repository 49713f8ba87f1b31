// Stand-in for Minecraft 1.20.1: client-side translation.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    public static String m_118938_(String key, Object... args) { return Language.translate(key, args); }
}
