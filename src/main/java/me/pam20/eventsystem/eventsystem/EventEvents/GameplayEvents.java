/*
 * Bukkit listeners that govern players who are in an event. Movement checks for the finish block
 * and hands out the first three places with money prizes. Damage, item use, interaction and most
 * commands are cancelled, and hunger is held full. Each handler first asks
 * PlayerFuncs.playerInEvent, so players outside an event are untouched. Winners are teleported to
 * spawn, get their saved inventory back and are taken out of the event. ServerFuncs.stopEventAtEnd
 * ends the event when third place is filled or no participants remain.
 */
package me.pam20.eventsystem.eventsystem.EventEvents;

import me.pam20.eventsystem.eventsystem.EventSystem;
import me.pam20.eventsystem.eventsystem.EventsStorage;
import me.pam20.eventsystem.eventsystem.LanguagesFile;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.PlayerFuncs;
import me.pam20.eventsystem.eventsystem.ServerFunctions.SavePlayerInventory;
import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GameplayEvents implements Listener {

    //WIN
    @EventHandler
    public void walk(PlayerMoveEvent e) {
        // Movement only counts once the event has started, so joined players waiting before the
        // start cannot claim a place.
        if (PlayerFuncs.playerInEvent(e.getPlayer())) {
            if (ServerFuncs.isEventStarted()) {
                int x = e.getTo().getBlockX();
                int y = e.getTo().getBlockY();
                int z = e.getTo().getBlockZ();
                World world = e.getTo().getWorld();
                // The block below the destination is tested; for example, moving to y=64 checks
                // y=63. Its Material name is compared, ignoring case, with the current event's
                // winBlock string.
                String block = world.getBlockAt(x, y - 1, z).getType().toString();
                String needBlock = EventsStorage.get().getString("events." + ServerFuncs.getCurrentEvent().toLowerCase() + ".winBlock");
                if (block.equalsIgnoreCase(needBlock)) {
                    // A player who already holds any of the three places is skipped, so stepping
                    // on the finish block again does not pay a second prize.
                    if (ServerFuncs.thisPlaceHasWinner(1) != e.getPlayer() && ServerFuncs.thisPlaceHasWinner(2) != e.getPlayer() && ServerFuncs.thisPlaceHasWinner(3) != e.getPlayer()) {
                        // Places fill in order: the first free slot among 1, 2 and 3 goes to this
                        // player.
                        if (ServerFuncs.thisPlaceHasWinner(1) == null) {
                            ServerFuncs.setWinner(1, e.getPlayer());
                            Bukkit.broadcastMessage(LanguagesFile.get("becomeWinner").replaceAll("<number>", "1").replaceAll("<player>", e.getPlayer().getName()));
                            // The prize is read from prize.amount.first under the current event's
                            // lowercased key and is deposited through the Vault economy.
                            int money = EventsStorage.get().getInt("events." + ServerFuncs.getCurrentEvent().toLowerCase() + ".prize.amount.first");
                            e.getPlayer().sendMessage(LanguagesFile.get("youGotMoney").replaceAll("<money>", String.valueOf(money)));
                            EventSystem.getEconomy().depositPlayer(e.getPlayer(), money);
                            ServerFuncs.teleportPlayerToSpawn(e.getPlayer());
                            SavePlayerInventory.loadInv(e.getPlayer());
                            PlayerFuncs.setPlayerNumberByOne();
                            PlayerFuncs.playerSetEventState(e.getPlayer(), false);
                            // The event ends early if no participants remain after this winner is
                            // removed.
                            if (PlayerFuncs.getPlayersInEvent() < 1) {
                                ServerFuncs.stopEventAtEnd();
                            }
                        } else if (ServerFuncs.thisPlaceHasWinner(2) == null) {
                            ServerFuncs.setWinner(2, e.getPlayer());
                            Bukkit.broadcastMessage(LanguagesFile.get("becomeWinner").replaceAll("<number>", "2").replaceAll("<player>", e.getPlayer().getName()));
                            int money = EventsStorage.get().getInt("events." + ServerFuncs.getCurrentEvent().toLowerCase() + ".prize.amount.second");
                            e.getPlayer().sendMessage(LanguagesFile.get("youGotMoney").replaceAll("<money>", String.valueOf(money)));
                            EventSystem.getEconomy().depositPlayer(e.getPlayer(), money);
                            ServerFuncs.teleportPlayerToSpawn(e.getPlayer());
                            SavePlayerInventory.loadInv(e.getPlayer());
                            PlayerFuncs.setPlayerNumberByOne();
                            PlayerFuncs.playerSetEventState(e.getPlayer(), false);
                            if (PlayerFuncs.getPlayersInEvent() < 1) {
                                ServerFuncs.stopEventAtEnd();
                            }
                        } else if (ServerFuncs.thisPlaceHasWinner(3) == null) {
                            ServerFuncs.setWinner(3, e.getPlayer());
                            Bukkit.broadcastMessage(LanguagesFile.get("becomeWinner").replaceAll("<number>", "3").replaceAll("<player>", e.getPlayer().getName()));
                            int money = EventsStorage.get().getInt("events." + ServerFuncs.getCurrentEvent().toLowerCase() + ".prize.amount.third");
                            e.getPlayer().sendMessage(LanguagesFile.get("youGotMoney").replaceAll("<money>", String.valueOf(money)));
                            EventSystem.getEconomy().depositPlayer(e.getPlayer(), money);
                            ServerFuncs.teleportPlayerToSpawn(e.getPlayer());
                            SavePlayerInventory.loadInv(e.getPlayer());
                            PlayerFuncs.setPlayerNumberByOne();
                            PlayerFuncs.playerSetEventState(e.getPlayer(), false);
                            // Filling third place always ends the event, whether or not players
                            // are still in it.
                            ServerFuncs.stopEventAtEnd();
                        }
                    }
                }
            }
        }
    }

    //PREVENT DAMAGE
    @EventHandler
    public void pvp(EntityDamageEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (PlayerFuncs.playerInEvent(p)) {
                // All damage to event participants is cancelled, whatever its source.
                e.setCancelled(true);
            }
        }
    }

    //PREVENT CONSUME
    @EventHandler
    public void use(PlayerItemConsumeEvent e) {
        if (PlayerFuncs.playerInEvent(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    //Prevent interact
    @EventHandler
    public void interact(PlayerInteractEvent e) {
        if (PlayerFuncs.playerInEvent(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    //KEEP FOOD LEVEL FULL
    @EventHandler
    public void feed(FoodLevelChangeEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            if (PlayerFuncs.playerInEvent(p)) {
                // 20 is a full hunger bar, so participants never lose food while in the event.
                e.setFoodLevel(20);
            }
        }
    }

    //LEAVE EVENT ON QUIT
    @EventHandler
    public void quit(PlayerQuitEvent e) {
        if (PlayerFuncs.playerInEvent(e.getPlayer())) {
            // Quitting counts as leaving, so the event's participant state is updated even though
            // the player is gone.
            PlayerFuncs.leaveEvent(e.getPlayer());
            ServerFuncs.teleportPlayerToSpawn(e.getPlayer());
        }
    }

    //BLOCK COMMANDS
    @EventHandler
    public void antiChat(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        if (PlayerFuncs.playerInEvent(e.getPlayer())) {
            String commandSent = e.getMessage().toLowerCase();
            // Commands starting with /event pass through, which also covers /eventadmin, and so do
            // all commands from holders of eventsystem.bypass.commands. Everything else is
            // cancelled with a message.
            if (commandSent.startsWith("/event") || commandSent.startsWith("/eventadmin") || e.getPlayer().hasPermission("eventsystem.bypass.commands")) {

            } else {
                p.sendMessage(LanguagesFile.get("youCanNotUseCommands"));
                e.setCancelled(true);
            }
        }
    }
}
