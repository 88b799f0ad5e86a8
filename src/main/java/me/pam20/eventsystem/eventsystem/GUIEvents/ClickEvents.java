/*
 * Handles clicks in the event-editing menus and the chat reply that renames an event. The click
 * handler tells its three menus apart by title prefix, reads the event name from the third " - "
 * segment of the title, cancels the click and acts by slot: it writes event settings into
 * EventsStorage, saves, and reopens menus through EditGUI. The static maps carry per-player state
 * between steps. Main page slot 13 puts a player into rename, and that player's next chat message
 * is consumed by chat, which copies the stored event section under the new lower-case key and then
 * drops the old one. selected and selectedMoney hold the prize place and amount that the prize
 * menu adjusts and that its slot 31 stores.
 */
package me.pam20.eventsystem.eventsystem.GUIEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.pam20.eventsystem.eventsystem.EventSystem;
import me.pam20.eventsystem.eventsystem.EventsStorage;
import me.pam20.eventsystem.eventsystem.LanguagesFile;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.EditGUI;
import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.scheduler.BukkitRunnable;

public class ClickEvents implements Listener {
    /**
     * This is per-player editing state. rename maps a player to the lower-case key of the event
     * waiting for a new name from chat. The chat thread reads it too, so it is a concurrent map.
     */
    static Map<Player, String> rename = new ConcurrentHashMap<>();
    /**
     * Prize place (1 to 3) the player is editing; it is written only by the click handler, and a
     * missing entry counts as 1.
     */
    static Map<Player, Integer> selected = new HashMap<>();
    /**
     * Prize amount being edited; a missing entry counts as 100, decrements are clamped at 1, and
     * increments have no upper bound.
     */
    static Map<Player, Integer> selectedMoney = new HashMap<>();

    /**
     * Returns 1 for a player with no entry, the same default the prize handlers use.
     */
    public static int getSelected(Player p) {
        return selected.getOrDefault(p, 1);
    }

    /**
     * Returns 100 for a player with no entry, the same default the prize handlers use.
     */
    public static int getSelectedMoney(Player p) {
        return selectedMoney.getOrDefault(p, 100);
    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        // Clicks in the player's own inventory, the bottom half of the view, are ignored and not
        // cancelled, so only the menu's top inventory is handled.
        if (e.getClickedInventory() == e.getView().getBottomInventory()) return;
        // Clicks outside the window and clicks on empty or air slots do nothing.
        if (e.getSlot() == InventoryView.OUTSIDE || e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
            return;
        Player p = (Player) e.getWhoClicked();
        if (e.getView().getTitle().startsWith(LanguagesFile.get("edit") + " - " + LanguagesFile.get("mainPage"))) {
            // Cancelling stops the player from taking menu items out.
            e.setCancelled(true);
            String[] nameSplit = e.getView().getTitle().split(" - ");
            // For a title "Edit - Main - Parkour", the split gives three parts and name is
            // "Parkour"; storage keys use the lower-cased "parkour".
            String name = nameSplit[2];
            if (name == null) return;
            String nameCustom = name.toLowerCase();
            // The exact match on the middle segment rejects titles whose page label only begins
            // with the main page label.
            if (nameSplit[1].equalsIgnoreCase(LanguagesFile.get("mainPage"))) {
                int slot = e.getSlot();
                switch (slot) {
                    // Left click stores the player's current position as the event spawn; right
                    // click teleports the player there instead.
                    case 11:
                        if (e.getClick() == ClickType.LEFT) {
                            Location loc = p.getLocation();
                            String world = p.getWorld().getName();
                            double x = loc.getX();
                            double y = loc.getY();
                            double z = loc.getZ();
                            float yaw = loc.getYaw();
                            float pitch = loc.getPitch();
                            // The world is stored with the spawn because slot 15 compares the
                            // player's world against it.
                            EventsStorage.get().set("events." + nameCustom + ".world", world);
                            EventsStorage.get().set("events." + nameCustom + ".spawn.coords.x", x);
                            EventsStorage.get().set("events." + nameCustom + ".spawn.coords.y", y);
                            EventsStorage.get().set("events." + nameCustom + ".spawn.coords.z", z);
                            EventsStorage.get().set("events." + nameCustom + ".spawn.coords.yaw", yaw);
                            EventsStorage.get().set("events." + nameCustom + ".spawn.coords.pitch", pitch);
                            // Saved once, after all six values are set.
                            EventsStorage.save();
                            p.sendMessage(LanguagesFile.get("youSuccessfullyEventSpawnPlace"));
                            p.closeInventory();
                        } else if (e.getClick() == ClickType.RIGHT) {
                            ServerFuncs.teleportPlayerToEvent(p, nameCustom);
                            p.sendMessage(LanguagesFile.get("youSuccessfullyTeleportedToEventSpawnPlace").replaceAll("<eventname>", name));
                            p.closeInventory();
                        }
                        break;
                    case 13:
                        p.closeInventory();
                        p.sendMessage(LanguagesFile.get("renameChatMessage"));
                        // The lower-case key is stored, and the player's next chat message is
                        // treated as the new name.
                        rename.put(p, nameCustom);
                        break;
                    case 15:
                        p.closeInventory();
                        Location loc = p.getLocation();
                        // The cast truncates toward zero, so x = -3.7 is stored as -3, not -4.
                        int x = (int) loc.getX();
                        int y = (int) loc.getY();
                        int z = (int) loc.getZ();
                        // Glass corners may be set only in the event's world; if no world is
                        // stored, getString gives null, equalsIgnoreCase returns false and the
                        // player is told the worlds differ.
                        if (!loc.getWorld().getName().equalsIgnoreCase(EventsStorage.get().getString("events." + nameCustom + ".world"))) {
                            p.sendMessage(LanguagesFile.get("eventWorldAndYouWorldIsNotSame"));
                            return;
                        }
                        // The label starts as the first corner and is switched only by a right
                        // click.
                        String side = LanguagesFile.get("glassFirst");
                        if (e.getClick() == ClickType.LEFT) {
                            EventsStorage.get().set("events." + nameCustom + ".glass.first.x", x);
                            EventsStorage.get().set("events." + nameCustom + ".glass.first.y", y);
                            EventsStorage.get().set("events." + nameCustom + ".glass.first.z", z);
                            EventsStorage.save();
                        } else if (e.getClick() == ClickType.RIGHT) {
                            side = LanguagesFile.get("glassSecond");
                            EventsStorage.get().set("events." + nameCustom + ".glass.second.x", x);
                            EventsStorage.get().set("events." + nameCustom + ".glass.second.y", y);
                            EventsStorage.get().set("events." + nameCustom + ".glass.second.z", z);
                            EventsStorage.save();
                        } else {
                            // Other click types store nothing, so no corner is reported.
                            break;
                        }
                        p.sendMessage(LanguagesFile.get("youSuccessfullySetGlass").replaceAll("<side>", side));
                        break;
                    // Opening the prize menu resets the state to place 1 with amount 100.
                    case 29:
                        selected.put(p, 1);
                        selectedMoney.put(p, 100);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 31:
                        // The block comes from the main hand; an empty hand (AIR) or a non-block
                        // item is rejected.
                        Material block = p.getInventory().getItemInMainHand().getType();
                        if (!block.isBlock() || block == Material.AIR) {
                            p.sendMessage(LanguagesFile.get("thisIsNotABlock"));
                            return;
                        }
                        EventsStorage.get().set("events." + name.toLowerCase() + ".winBlock", block.toString());
                        EventsStorage.save();
                        // Reopening the main page shows the newly stored win block.
                        EditGUI.createMainPage(p, name);
                        break;
                    case 33:
                        // Deletion goes through a confirmation menu and is carried out only from
                        // that menu's slot 24.
                        EditGUI.createSureGUI(p, name);
                        break;
                    case 40:
                        p.closeInventory();
                        break;
                }
            }
        } else if (e.getView().getTitle().startsWith(LanguagesFile.get("edit") + " - " + LanguagesFile.get("prize"))) {
            e.setCancelled(true);
            String[] nameSplit = e.getView().getTitle().split(" - ");
            String name = nameSplit[2];
            if (name == null) return;
            String nameCustom = name.toLowerCase();
            // Same title check as the main page, for the prize label.
            if (nameSplit[1].equalsIgnoreCase(LanguagesFile.get("prize"))) {
                int slot = e.getSlot();
                switch (slot) {
                    case 11:
                        // Decrements clamp at 1: with an amount of 1, the result 0 becomes 1.
                        int money = selectedMoney.getOrDefault(p, 100) - 1;
                        if (money < 1) money = 1;
                        selectedMoney.put(p, money);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 16:
                        // Increments are not clamped, so the amount can grow without limit.
                        selectedMoney.put(p, selectedMoney.getOrDefault(p, 100) + 1);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 20:
                        // For example 5 - 10 = -5, which is clamped to 1.
                        money = selectedMoney.getOrDefault(p, 100) - 10;
                        if (money < 1) money = 1;
                        selectedMoney.put(p, money);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 25:
                        selectedMoney.put(p, selectedMoney.getOrDefault(p, 100) + 10);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    // Left subtracts 100, right 1000 and shift-right 10000, each clamped at 1; any
                    // other click type leaves the amount and only redraws.
                    case 29:
                        if (e.getClick() == ClickType.LEFT) {
                            money = selectedMoney.getOrDefault(p, 100) - 100;
                            if (money < 1) money = 1;
                            selectedMoney.put(p, money);
                        } else if (e.getClick() == ClickType.RIGHT) {
                            money = selectedMoney.getOrDefault(p, 100) - 1000;
                            if (money < 1) money = 1;
                            selectedMoney.put(p, money);
                        } else if (e.getClick() == ClickType.SHIFT_RIGHT) {
                            money = selectedMoney.getOrDefault(p, 100) - 10000;
                            if (money < 1) money = 1;
                            selectedMoney.put(p, money);
                        }
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 34:
                        // The same three steps as slot 29, upward and without a cap.
                        if (e.getClick() == ClickType.LEFT) {
                            selectedMoney.put(p, selectedMoney.getOrDefault(p, 100) + 100);
                        } else if (e.getClick() == ClickType.RIGHT) {
                            selectedMoney.put(p, selectedMoney.getOrDefault(p, 100) + 1000);
                        } else if (e.getClick() == ClickType.SHIFT_RIGHT) {
                            selectedMoney.put(p, selectedMoney.getOrDefault(p, 100) + 10000);
                        }
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 31:
                        // The amount is stored under first, second or third by the selected place;
                        // it is saved and reported in every case.
                        int number = selected.getOrDefault(p, 1);
                        if (number == 1)
                            EventsStorage.get().set("events." + nameCustom + ".prize.amount.first", selectedMoney.getOrDefault(p, 100));
                        if (number == 2)
                            EventsStorage.get().set("events." + nameCustom + ".prize.amount.second", selectedMoney.getOrDefault(p, 100));
                        if (number == 3)
                            EventsStorage.get().set("events." + nameCustom + ".prize.amount.third", selectedMoney.getOrDefault(p, 100));
                        EventsStorage.save();
                        p.sendMessage(LanguagesFile.get("youSuccessfullySetThePrize").replaceAll("<number>", String.valueOf(number)));
                        break;
                    case 39:
                    case 40:
                    case 41:
                        // slots 39-41 select prize place 1-3
                        selected.put(p, slot - 38);
                        // Switching place starts the amount again at 100; it does not load the
                        // amount already stored for that place.
                        selectedMoney.put(p, 100);
                        EditGUI.createPrizeGUI(p, name);
                        break;
                    case 49:
                        // Going back keeps the selected place and amount, but main page slot 29
                        // resets them when the prize menu is reopened.
                        EditGUI.createMainPage(p, name);
                        break;
                }
            }
        } else if (e.getView().getTitle().startsWith(LanguagesFile.get("edit") + " - " + LanguagesFile.get("delete"))) {
            e.setCancelled(true);
            String[] nameSplit = e.getView().getTitle().split(" - ");
            String name = nameSplit[2];
            if (name == null) return;
            String nameCustom = name.toLowerCase();
            // Same title check as the main page, for the delete label.
            if (nameSplit[1].equalsIgnoreCase(LanguagesFile.get("delete"))) {
                int slot = e.getSlot();
                switch (slot) {
                    // Slot 20 backs out to the main page without deleting.
                    case 20:
                        EditGUI.createMainPage(p, name);
                        break;
                    case 24:
                        p.closeInventory();
                        p.sendMessage(LanguagesFile.get("youSuccessfullyDeletedTheEvent").replaceAll("<eventname>", name));
                        // Setting the section to null removes the whole event section, all
                        // sub-keys included.
                        EventsStorage.get().set("events." + nameCustom, null);
                        EventsStorage.save();
                        break;
                }
            }
        }
    }

    /**
     * Runs on a chat thread, not the main server thread, so the work that reads and writes storage
     * is scheduled below.
     */
    @EventHandler
    public void chat(AsyncPlayerChatEvent e) {
        // Only players who chose rename in the main menu are handled; other chat passes through.
        if (rename.get(e.getPlayer()) != null) {
            // Cancelled so the new name is not broadcast as a chat message.
            e.setCancelled(true);

            // Typing "x", in either case, ends the rename without changes.
            if (e.getMessage().equalsIgnoreCase("x")) {
                rename.remove(e.getPlayer());
                e.getPlayer().sendMessage(LanguagesFile.get("cancelChat"));
                return;
            }

            // A name with a space ends the rename; the player must choose slot 13 again to retry.
            if (e.getMessage().contains(" ")) {
                e.getPlayer().sendMessage(LanguagesFile.get("invalidNameChat"));
                rename.remove(e.getPlayer());
                return;
            }

            // When validName returns false, the rename ends here and this method sends no message
            // of its own.
            if (!ServerFuncs.validName(e.getPlayer(), e.getMessage())) {
                rename.remove(e.getPlayer());
                return;
            }

            // Storage is also edited and saved by menu clicks on the main thread, so the rename
            // runs there, on the next tick, and not on the chat thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The taken-name check runs on the main thread, in the same step as the copy
                    // that follows.
                    if (ServerFuncs.thisNameIsTaken(e.getMessage())) {
                        e.getPlayer().sendMessage(LanguagesFile.get("thisNameIsTakenChat"));
                        rename.remove(e.getPlayer());
                        return;
                    }
                    e.getPlayer().sendMessage(LanguagesFile.get("youSuccessfullyChangedTheEventName"));
                    // The new event is created first, then each stored field of the old section is
                    // copied under the new lower-case key.
                    ServerFuncs.createNewEvent(e.getMessage());

                    // The display name keeps the player's capitalisation, while the key is
                    // lower-case.
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".name", e.getMessage());
                    // rename still holds the old key here because the entry is removed only at the
                    // end; removed earlier, these reads would build keys from the string "null".
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".world", EventsStorage.get().getString("events." + rename.get(e.getPlayer()) + ".world"));
                    // A missing old value copies as 0 for getDouble and getInt, and as null for
                    // getString.
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".spawn.coords.x", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".spawn.coords.x"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".spawn.coords.y", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".spawn.coords.y"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".spawn.coords.z", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".spawn.coords.z"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".spawn.coords.yaw", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".spawn.coords.yaw"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".spawn.coords.pitch", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".spawn.coords.pitch"));

                    // Glass corners were stored as whole numbers and are copied back as doubles.
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.first.x", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.first.x"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.first.y", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.first.y"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.first.z", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.first.z"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.second.x", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.second.x"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.second.y", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.second.y"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".glass.second.z", EventsStorage.get().getDouble("events." + rename.get(e.getPlayer()) + ".glass.second.z"));

                    // The prize type and all three amounts move across, so places set on the prize
                    // menu survive the rename.
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".prize.type", EventsStorage.get().getString("events." + rename.get(e.getPlayer()) + ".prize.type"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".prize.amount.first", EventsStorage.get().getInt("events." + rename.get(e.getPlayer()) + ".prize.amount.first"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".prize.amount.second", EventsStorage.get().getInt("events." + rename.get(e.getPlayer()) + ".prize.amount.second"));
                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".prize.amount.third", EventsStorage.get().getInt("events." + rename.get(e.getPlayer()) + ".prize.amount.third"));

                    EventsStorage.get().set("events." + e.getMessage().toLowerCase() + ".winBlock", EventsStorage.get().getString("events." + rename.get(e.getPlayer()) + ".winBlock"));
                    // The old section is removed only after every field has been copied from it,
                    // then a single save writes the result.
                    EventsStorage.get().set("events." + rename.get(e.getPlayer()), null);
                    EventsStorage.save();
                    // Clearing the entry last ends rename mode, so the player's later messages
                    // reach chat normally.
                    rename.remove(e.getPlayer());
                }
            }.runTask(EventSystem.getPlugin(EventSystem.class));
        }
    }
}
