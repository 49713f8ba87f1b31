// Stand-in for Minecraft 1.20.1: a stack of one item.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    /**
     * Null for the empty stack; Minecraft gives air.
     */
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item i) { return item != null && item == i; }
}
