// Stand-in for Forge: registers HUD overlays.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final ForgeGui gui;
    private final String modId;

    public RegisterGuiOverlaysEvent(ForgeGui gui, String modId) { this.gui = gui; this.modId = modId; }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        // A repeated id replaces the earlier overlay here, while Forge refuses a duplicate.
        gui.overlays.put(modId + ":" + id, overlay);
        System.out.println("[gui] overlay " + modId + ":" + id + " above all");
    }
}
