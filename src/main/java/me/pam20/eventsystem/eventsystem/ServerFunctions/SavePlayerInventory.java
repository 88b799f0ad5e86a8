package me.pam20.eventsystem.eventsystem.ServerFunctions;

import java.util.Arrays;
import java.util.List;

import me.pam20.eventsystem.eventsystem.InventoriesFile;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps a player's inventory in InventoriesFile, under their UUID, while they are in an event.
 */
public class SavePlayerInventory {

    public static void saveInvAndClear(Player p) {
        InventoriesFile.get().set(p.getUniqueId().toString(), Arrays.asList(p.getInventory().getContents()));
        InventoriesFile.save();
        p.getInventory().clear();
    }

    /**
     * Gives back the saved inventory and removes it from the file. Nothing happens when none is
     * saved.
     */
    public static void loadInv(Player p) {
        List<?> items = InventoriesFile.get().getList(p.getUniqueId().toString());
        if (items == null) {
            return;
        }
        p.getInventory().setContents(items.toArray(new ItemStack[0]));
        InventoriesFile.get().set(p.getUniqueId().toString(), null);
        InventoriesFile.save();
    }
}
