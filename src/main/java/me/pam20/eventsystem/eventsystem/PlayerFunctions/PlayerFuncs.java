/*
 * Tracks which players are in the current event and how many there are, and drives the pre-start
 * countdown. joinEvent teleports a player in, marks and counts them, and resets their inventory,
 * food, health and potion effects. When the count reaches the configured minimum, it starts a
 * one-second repeating task that cycles the gate colours and then opens the event. leaveEvent
 * restores the player, cancels an unfinished countdown if the count falls below the minimum, and
 * stops a running event once nobody is left. The membership map, the counter and the timer are
 * static state shared with other classes through the small setters at the end.
 */
package me.pam20.eventsystem.eventsystem.PlayerFunctions;

import java.util.HashMap;
import java.util.Map;

import me.pam20.eventsystem.eventsystem.EventSystem;
import me.pam20.eventsystem.eventsystem.LanguagesFile;
import me.pam20.eventsystem.eventsystem.ServerFunctions.SavePlayerInventory;
import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;
import me.pam20.eventsystem.eventsystem.SettingsFile;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class PlayerFuncs {

	/**
	 * Holds the most recent countdown task. It stays non-null after being cancelled, so later null
	 * checks only tell whether a countdown was ever started.
	 */
	private static BukkitTask startTimer;
	/**
	 * Keyed by the Player object. Members map to true; players who are not members are removed
	 * rather than stored as false.
	 */
	private static Map<Player, Boolean> playerInEvent = new HashMap<Player, Boolean>();
	/**
	 * Kept separately from the map, so it is correct only while every change to one is matched by
	 * a change to the other.
	 */
	private static int playersInEvent = 0;
	
	public static void joinEvent(Player p) {
		if(playerInEvent(p)) {
			p.sendMessage(LanguagesFile.get("youAreCurrentlyInEvent"));
			return;
		} else if(ServerFuncs.isEventStarted()){
			p.sendMessage(LanguagesFile.get("eventAlreadyStarted"));
			return;
		}
		
		// Membership and the counter are updated only after a successful teleport, so a failed
		// teleport leaves no trace of the player.
		boolean success = ServerFuncs.teleportPlayerToEvent(p, ServerFuncs.getCurrentEvent());
		if (!success) {
			p.sendMessage(LanguagesFile.get("thereIsNoEvent"));
			return;
		}
		
		playerInEvent.put(p, true);
		playersInEvent++;

		for(Player u : Bukkit.getOnlinePlayers()) {
			if(!playerInEvent(u)) continue;
			// The joining player is already in the map, so they receive this message too, with the
			// new total.
			u.sendMessage(LanguagesFile.get("joinedToEvent").replaceAll("<player>", p.getName()).replaceAll("<players>", String.valueOf(playersInEvent)));
		}
		
		int min = SettingsFile.get().getInt("settings.minimumPlayers");
		SavePlayerInventory.saveInvAndClear(p);
		p.setFoodLevel(20);
		p.setHealth(20);
		
		for(PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		// Any configured minimum below 3 becomes 1. For example, a setting of 2 lets the first
		// player to join start the countdown.
		if(min < 3) { min = 1; }
		// The check is for exact equality, so the countdown starts only on the join that brings
		// the count to the minimum.
		if(min == playersInEvent) {
			Bukkit.broadcastMessage(LanguagesFile.get("eventWillStart").replaceAll("<seconds>", "30"));
			// Countdown ticks once per second; the gate opens at 30 seconds
			startTimer = new BukkitRunnable() {
				int index = 0;
				@Override
				public void run() {
					index++;
					if(index == 20) {
						Bukkit.broadcastMessage(LanguagesFile.get("eventWillStart").replaceAll("<seconds>", "10"));
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
					}
					if(index == 25) {
						Bukkit.broadcastMessage(LanguagesFile.get("eventWillStart").replaceAll("<seconds>", "5"));
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
					}
					if(index == 27) {
						ServerFuncs.setGateBlock(ServerFuncs.getCurrentEvent(), Material.RED_STAINED_GLASS);
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
					}
					if(index == 28) {
						ServerFuncs.setGateBlock(ServerFuncs.getCurrentEvent(), Material.YELLOW_STAINED_GLASS);
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
					}
					if(index == 29) {
						ServerFuncs.setGateBlock(ServerFuncs.getCurrentEvent(), Material.LIME_STAINED_GLASS);
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
					}
					if(index == 30) {
						Bukkit.broadcastMessage(LanguagesFile.get("eventStarted"));
						ServerFuncs.setGateBlock(ServerFuncs.getCurrentEvent(), Material.AIR);
						ServerFuncs.setEventState(true);
						
						for(Player u : Bukkit.getOnlinePlayers()) {
							u.playSound(u.getLocation(), "entity.experience_orb.pickup", 1, 1);
						}
						startTimer.cancel();
					}
				}
			}.runTaskTimer(EventSystem.getPlugin(EventSystem.class), 0L, 20L);
		}
	}
	

	public static void leaveEvent(Player p) {
		if(!playerInEvent(p)) {
			p.sendMessage(LanguagesFile.get("youAreNotInEvent"));
			return;
		}

		p.sendMessage(LanguagesFile.get("youSuccessfullyLeft"));
		// The saved inventory is restored before the player is teleported to spawn.
		SavePlayerInventory.loadInv(p);
		playerInEvent.remove(p);
		ServerFuncs.teleportPlayerToSpawn(p);
		
		playersInEvent--;
		int min = SettingsFile.get().getInt("settings.minimumPlayers");
		// On leave, as on join, a minimum below 3 becomes 1. A countdown that has not finished is
		// cancelled and the gate is reset to glass.
		if(min < 3) { min = 1; }
		// The timer's non-null check guards the case where no countdown was ever created.
		if(min > playersInEvent && !ServerFuncs.isEventStarted() && startTimer != null) {
			startTimer.cancel();
			ServerFuncs.setGateBlock(ServerFuncs.getCurrentEvent(), Material.GLASS);
		}
		
		for(Player u : Bukkit.getOnlinePlayers()) {
			if(u != p) {
				if(!playerInEvent(u)) { continue; }
				u.sendMessage(LanguagesFile.get("leftFromEvent").replaceAll("<player>", p.getName()).replaceAll("<players>", String.valueOf(playersInEvent)));
			}
		}
		
		// An event that has already started is stopped once its last participant leaves.
		if(playersInEvent == 0 && ServerFuncs.isEventStarted()) {
			ServerFuncs.stopEvent();
		}
	}

	public static boolean playerInEvent(Player p) { return playerInEvent.getOrDefault(p, false); }
	public static void playerSetEventState(Player p, boolean state) {
		// A false state removes the entry, which keeps the map holding only members.
		if (state) { playerInEvent.put(p, true); } 
		else { playerInEvent.remove(p); }
	}

	public static void setPlayerNumber(int number) {playersInEvent = number;}
	/**
	 * Decrements the counter only and does not touch the membership map.
	 */
	public static void setPlayerNumberByOne() {playersInEvent--;}
	public static void stopCount() { if (startTimer != null) startTimer.cancel(); }
	public static int getPlayersInEvent() { return playersInEvent; }
	
}
