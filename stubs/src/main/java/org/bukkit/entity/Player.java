// Stand-in for the Bukkit API (stubs/): an online player of the stand-in Server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Set<String> permissions = new HashSet<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private boolean op;
    private InventoryView view;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() { return name; }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) { server.print("[" + name + "] " + ChatColor.stripColor(message)); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    /**
     * Always succeeds and fires no teleport event, so nothing can cancel the move, unlike Bukkit.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    /**
     * Empty: the arguments are ignored and nothing is played, unlike Bukkit, which sends the sound
     * to this player.
     */
    public void playSound(Location location, String sound, float volume, float pitch) { }

    public GameMode getGameMode() { return gameMode; }

    public void setGameMode(GameMode mode) { this.gameMode = mode; }

    public double getHealth() { return health; }

    public void setHealth(double health) { this.health = health; }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int value) { this.foodLevel = value; }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public PlayerInventory getInventory() { return inventory; }

    public boolean isOp() { return op; }

    public void setOp(boolean value) { this.op = value; }

    /** Stand-in for a permission attachment: grants one node. */
    public void addPermission(String node) { permissions.add(node); }

    /**
     * Ops pass every check and others only nodes added here; Bukkit applies each permission's
     * default, so an op can be denied and a non-op granted.
     */
    public boolean hasPermission(String name) { return op || permissions.contains(name); }

    public InventoryView getOpenInventory() { return view; }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory, this.inventory);
        server.print("[" + name + " opens] " + ChatColor.stripColor(view.getTitle()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            server.print("  " + slot + " " + item.getType() + " '" + ChatColor.stripColor(meta.getDisplayName()) + "'"
                    + (meta.getLore() == null ? "" : " " + ChatColor.stripColor(String.join(" | ", meta.getLore()))));
        }
        return view;
    }

    public void closeInventory() { view = null; }
}
