// Stand-in for Forge: screen events, posted around the screen's own handling.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) { this.screen = screen; }

    public Screen getScreen() { return screen; }

    /**
     * Only the after-init variant is defined here; Forge also posts one before the screen's own
     * init and lets listeners be removed.
     */
    public static class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners;

        protected Init(Screen screen, List<GuiEventListener> listeners) { super(screen); this.listeners = listeners; }

        public List<GuiEventListener> getListenersList() { return List.copyOf(listeners); }
        public void addListener(GuiEventListener l) { getScreen().addEventWidget(l); }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners) { super(screen, listeners); }
        }
    }

    /**
     * Carries no partial tick, unlike Forge's render event, and only the after-drawing variant is
     * defined here.
     */
    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;
        private final int mouseX, mouseY;

        protected Render(Screen screen, GuiGraphics graphics, int mouseX, int mouseY) {
            super(screen);
            this.graphics = graphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphics getGuiGraphics() { return graphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }

        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics, int mouseX, int mouseY) { super(screen, graphics, mouseX, mouseY); }
        }
    }

    public static class KeyPressed extends ScreenEvent {
        private final int keyCode, scanCode, modifiers;

        protected KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) {
            super(screen);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
            this.modifiers = modifiers;
        }

        public int getKeyCode() { return keyCode; }
        public int getScanCode() { return scanCode; }
        public int getModifiers() { return modifiers; }

        /**
         * Only the before-handling variant is defined here; Forge also posts one after the screen
         * handles the key.
         */
        public static class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        }
    }

    public static class MouseInput extends ScreenEvent {
        private final double mouseX, mouseY;

        protected MouseInput(Screen screen, double mouseX, double mouseY) { super(screen); this.mouseX = mouseX; this.mouseY = mouseY; }

        public double getMouseX() { return mouseX; }
        public double getMouseY() { return mouseY; }
    }

    public static class MouseButtonPressed extends MouseInput {
        private final int button;

        protected MouseButtonPressed(Screen screen, double x, double y, int button) { super(screen, x, y); this.button = button; }

        public int getButton() { return button; }

        /**
         * Only the before-handling variant is defined here; Forge also posts one afterwards that
         * reports whether the screen handled the click.
         */
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double x, double y, int button) { super(screen, x, y, button); }
        }
    }

    public static class MouseButtonReleased extends MouseInput {
        private final int button;

        protected MouseButtonReleased(Screen screen, double x, double y, int button) { super(screen, x, y); this.button = button; }

        public int getButton() { return button; }

        public static class Pre extends MouseButtonReleased {
            public Pre(Screen screen, double x, double y, int button) { super(screen, x, y, button); }
        }
    }

    public static class MouseDragged extends MouseInput {
        private final int button;
        private final double dragX, dragY;

        protected MouseDragged(Screen screen, double x, double y, int button, double dragX, double dragY) {
            super(screen, x, y);
            this.button = button;
            this.dragX = dragX;
            this.dragY = dragY;
        }

        public int getMouseButton() { return button; }
        public double getDragX() { return dragX; }
        public double getDragY() { return dragY; }

        public static class Pre extends MouseDragged {
            public Pre(Screen screen, double x, double y, int button, double dragX, double dragY) { super(screen, x, y, button, dragX, dragY); }
        }
    }

    public static class MouseScrolled extends MouseInput {
        private final double delta;

        protected MouseScrolled(Screen screen, double x, double y, double delta) { super(screen, x, y); this.delta = delta; }

        public double getScrollDelta() { return delta; }

        public static class Pre extends MouseScrolled {
            public Pre(Screen screen, double x, double y, double delta) { super(screen, x, y, delta); }
        }
    }
}
