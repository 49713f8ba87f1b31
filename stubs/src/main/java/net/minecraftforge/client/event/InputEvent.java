// Stand-in for Forge: game-view input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Attack, use or pick-block clicked in the game view. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean use;
        private boolean swingHand = true;

        /**
         * Keeps only whether use was pressed; Forge's event also carries the key mapping and hand.
         */
        public InteractionKeyMappingTriggered(boolean use) { this.use = use; }

        public boolean isUseItem() { return use; }
        public void setSwingHand(boolean swing) { swingHand = swing; }
        public boolean shouldSwingHand() { return swingHand; }
    }

    public static class MouseScrollingEvent extends InputEvent {
        private final double delta;

        public MouseScrollingEvent(double delta) { this.delta = delta; }

        public double getScrollDelta() { return delta; }
    }
}
