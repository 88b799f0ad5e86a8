// Stand-in for the Bukkit API (stubs/): a click on a slot of the view, counted over the top inventory
// and then the player's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final HumanEntity who;
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int rawSlot, ClickType click) {
        this.view = view;
        this.who = who;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public InventoryView getView() { return view; }

    public HumanEntity getWhoClicked() { return who; }

    public ClickType getClick() { return click; }

    public Inventory getClickedInventory() {
        // A raw slot of InventoryView.OUTSIDE, or any negative slot, gives the top inventory here;
        // Bukkit gives null.
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public int getSlot() {
        int top = view.getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
}
