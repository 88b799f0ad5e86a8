/*
 * Builds and opens three chest-style menus for editing a named event: a main page, a prize editor
 * and a delete confirmation. Each method creates a new inventory, frames it with grey glass panes,
 * places labelled buttons at fixed slots, then opens it for the player. Button names and lore come
 * from LanguagesFile. Event values come from EventsStorage under "events.<lower-cased name>". The
 * prize page also reads the player's current selection and amount from ClickEvents. All three
 * methods overwrite one static inventory reference before opening it.
 */
package me.pam20.eventsystem.eventsystem.PlayerFunctions;

import java.util.ArrayList;
import java.util.List;

import me.pam20.eventsystem.eventsystem.EventsStorage;
import me.pam20.eventsystem.eventsystem.GUIEvents.ClickEvents;
import me.pam20.eventsystem.eventsystem.LanguagesFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EditGUI {
	
	/**
	 * Shared by all three builders and replaced on every call. Each method fills it and opens it
	 * for one player before returning, so the reference only ever points at the menu built most
	 * recently.
	 */
	private static Inventory tempInv;
	
	/**
	 * Builds a 45-slot (5 rows of 9) menu with six action buttons and a close button. The event
	 * name appears in the title and, lower-cased, as the key into EventsStorage for the prize
	 * amounts and win block.
	 */
	public static void createMainPage(Player p, String name) {
		tempInv = Bukkit.createInventory(null, 45, LanguagesFile.get("edit") + " - " + LanguagesFile.get("mainPage") + " - " + name);
		
		// The slots are the top row (0-8), the left and right edges (9/17, 18/26, 27/35) and the
		// bottom row (36-44). Slot 40 is left out so the close button can take the bottom centre.
		int[] border = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 37, 38, 38, 39, 41, 42, 43, 44};
		for(int i : border) {
			ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
			ItemMeta meta = item.getItemMeta();
			// A name made of only a colour code shows no visible text, so the filler panes carry
			// no readable label.
			meta.setDisplayName("§c");
			item.setItemMeta(meta);
			tempInv.setItem(i, item);
		}
		
		// TAKES DATA FROM THE LANGUAGE FILE
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("close"));
		item.setItemMeta(meta);
		// Slot 40 is the bottom-centre gap left in the border.
		tempInv.setItem(40, item);
		
		item = new ItemStack(Material.RED_BED);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("spawn"));
		List<String> lore = new ArrayList<String>();
		// Language lines use '&' colour codes, so each lore line is converted to the section-sign
		// form the client displays.
		for(String s : LanguagesFile.getList("spawnLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(11, item);

		item = new ItemStack(Material.OAK_SIGN);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("rename"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("renameLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(13, item);

		item = new ItemStack(Material.GLASS);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("glassWall"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("glassWallLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(15, item);

		item = new ItemStack(Material.GOLD_INGOT);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("prizeButton"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("prizeButtonLore")) {
			// Before colour conversion, each lore line has its <money1>, <money2> and <money3>
			// placeholders replaced with the stored first, second and third prize amounts for this
			// event. For example, amounts 100, 50 and 10 turn "1st: <money1>" into "1st: 100".
			lore.add(ChatColor.translateAlternateColorCodes('&', s.replaceAll("<money1>", EventsStorage.get().getString("events." + name.toLowerCase() + ".prize.amount.first")).replaceAll("<money2>", EventsStorage.get().getString("events." + name.toLowerCase() + ".prize.amount.second")).replaceAll("<money3>", EventsStorage.get().getString("events."+ name.toLowerCase() + ".prize.amount.third"))));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(29, item);

		// The stored win-block value is looked up as a material name. If no material matches, an
		// arrow is shown instead.
		Material block = Material.getMaterial(EventsStorage.get().getString("events." + name.toLowerCase() + ".winBlock"));
		if(block == null) { block = Material.ARROW; }
		item = new ItemStack(block);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("winBlock"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("winBlockLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		// An extra error line is appended whenever the shown item is an arrow.
		if(block == Material.ARROW) { lore.add(LanguagesFile.get("winBlockError")); }
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(31, item);

		item = new ItemStack(Material.REDSTONE_BLOCK);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("deleteEvent"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("deleteEventLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(33, item);
		// The menu is opened only after every slot is filled, so the player never sees a
		// half-built page.
		p.openInventory(tempInv);
	}
	
	/**
	 * Builds a 54-slot (6 rows) prize editor with -1/-10/-100 buttons on the left, +1/+10/+100
	 * buttons on the right, the current amount, a save button and one tab per place. The selected
	 * place and amount are read from ClickEvents for this player.
	 */
	public static void createPrizeGUI(Player p, String name) {
		tempInv = Bukkit.createInventory(null, 54, LanguagesFile.get("edit") + " - " + LanguagesFile.get("prize") + " - " + name);
		
		// Same frame as the main page, adjusted for six rows, with bottom-row slots 45-53. Slot 49
		// is omitted for the back button.
		int[] border = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 50, 51, 52, 53};
		for(int i : border) {
			ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§c");
			item.setItemMeta(meta);
			tempInv.setItem(i, item);
		}
		
		ItemStack item = new ItemStack(Material.ARROW);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("back"));
		item.setItemMeta(meta);
		tempInv.setItem(49, item);
		
		item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		// The same "minusMoney" text is reused three times with <money> set to 1, 10 and 100. Only
		// the 100 button (slot 29) carries lore.
		meta.setDisplayName(LanguagesFile.get("minusMoney").replaceAll("<money>", "1"));
		item.setItemMeta(meta);
		tempInv.setItem(11, item);
		
		item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("minusMoney").replaceAll("<money>", "10"));
		item.setItemMeta(meta);
		tempInv.setItem(20, item);
		
		item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("minusMoney").replaceAll("<money>", "100"));
		List<String> lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("minusMoneyLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(29, item);
		
		item = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("plusMoney").replaceAll("<money>", "1"));
		item.setItemMeta(meta);
		tempInv.setItem(16, item);
		
		item = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("plusMoney").replaceAll("<money>", "10"));
		item.setItemMeta(meta);
		tempInv.setItem(25, item);
		
		item = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("plusMoney").replaceAll("<money>", "100"));
		lore = new ArrayList<String>();
		for(String s : LanguagesFile.getList("plusMoneyLore")) {
			lore.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(lore);
		item.setItemMeta(meta);
		tempInv.setItem(34, item);
		
		item = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		// Slot 22 sits between the minus and plus columns and shows the amount currently held for
		// this player by ClickEvents.
		meta.setDisplayName(LanguagesFile.get("currentMoney").replaceAll("<money>", String.valueOf(ClickEvents.getSelectedMoney(p))));
		item.setItemMeta(meta);
		tempInv.setItem(22, item);
		
		item = new ItemStack(Material.EMERALD);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("save"));
		item.setItemMeta(meta);
		tempInv.setItem(31, item);
		
		Material mat = Material.ORANGE_STAINED_GLASS_PANE;
		// The place matching ClickEvents.getSelected(p) is shown as a purple pane and the others
		// as orange. For example, a selection of 2 makes slot 40 purple and slots 39 and 41
		// orange.
		if(ClickEvents.getSelected(p) == 1) { mat = Material.PURPLE_STAINED_GLASS_PANE; }
		item = new ItemStack(mat);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("firstPlace"));
		item.setItemMeta(meta);
		tempInv.setItem(39, item);

		mat = Material.ORANGE_STAINED_GLASS_PANE;
		if(ClickEvents.getSelected(p) == 2) { mat = Material.PURPLE_STAINED_GLASS_PANE; }
		item = new ItemStack(mat);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("secondPlace"));
		item.setItemMeta(meta);
		tempInv.setItem(40, item);

		mat = Material.ORANGE_STAINED_GLASS_PANE;
		if(ClickEvents.getSelected(p) == 3) { mat = Material.PURPLE_STAINED_GLASS_PANE; }
		item = new ItemStack(mat);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("thirdPlace"));
		item.setItemMeta(meta);
		tempInv.setItem(41, item);
		
		p.openInventory(tempInv);
	}
	
	/**
	 * Builds a 45-slot confirmation menu with a cancel pane at slot 20 and a confirm pane at slot
	 * 24. The event name appears only in the title.
	 */
	public static void createSureGUI(Player p, String name) {
		tempInv = Bukkit.createInventory(null, 45, LanguagesFile.get("edit") + " - " + LanguagesFile.get("delete") + " - " + name);
		
		// Unlike the main page, slot 40 is included, so the whole bottom row is border.
		int[] border = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 37, 38, 38, 39, 40, 41, 42, 43, 44};
		for(int i : border) {
			ItemStack item = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName("§c");
			item.setItemMeta(meta);
			tempInv.setItem(i, item);
		}
		
		// TAKES DATA FROM THE LANGUAGE FILE
		ItemStack item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("deleteEventCancel"));
		item.setItemMeta(meta);
		tempInv.setItem(20, item);
		
		item = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
		meta = item.getItemMeta();
		meta.setDisplayName(LanguagesFile.get("deleteEventYes"));
		item.setItemMeta(meta);
		// Cancel and confirm sit on the middle row, two slots left and right of the centre slot
		// 22.
		tempInv.setItem(24, item);
		p.openInventory(tempInv);
	}
}
