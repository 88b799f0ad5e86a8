// Stand-in for the Bukkit API (stubs/): a row of item slots; the title is what an open view shows.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        clear();
        System.arraycopy(contents, 0, items, 0, contents.length);
    }

    public void clear() { java.util.Arrays.fill(items, null); }
}
