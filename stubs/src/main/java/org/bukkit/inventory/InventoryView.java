// Stand-in for the Bukkit API (stubs/): an open inventory over the player's own.
package org.bukkit.inventory;

public class InventoryView {
    public static final int OUTSIDE = -999;

    private final Inventory top;
    private final Inventory bottom;

    public InventoryView(Inventory top, Inventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() { return top; }

    public Inventory getBottomInventory() { return bottom; }

    public String getTitle() { return top.title; }
}
