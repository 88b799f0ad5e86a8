// Stand-in for a Minecraft server (stubs/), not the real one: one world, the players that join, the
// in-memory economy registered under a plug-in named Vault, and the plug-in that plugin.yml on the
// classpath names. Its console takes one action a line (see README.md) and prints what reaches a
// player or the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final CommandSender console;
    private long tick;

    /** Starts the server in folder (the plug-in's data folder is folder/plugins/NAME) and enables the plug-in. */
    public Server(File folder, PrintStream out, boolean economy) throws ReflectiveOperationException {
        this.out = out;
        this.console = message -> print("[console] " + ChatColor.stripColor(message));
        Bukkit.setServer(this);
        Plugin vault = () -> "Vault";
        pluginManager.addPlugin(vault);
        if (economy) {
            Map<String, Double> balances = new HashMap<>();
            servicesManager.register(Economy.class, (player, amount) -> print("[economy] " + player.getName()
                    + " +" + amount + ", balance " + balances.merge(player.getName(), amount, Double::sum)), vault);
        }
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) yml.get("name");
        plugin.init(this, name, new File(folder, "plugins/" + name));
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand(command.toString(), plugin));
        }
        pluginManager.addPlugin(plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            print("[error] Error occurred while enabling " + name + ": " + e);
            pluginManager.disablePlugin(plugin);
        }
        if (plugin.isEnabled()) print("[server] Enabled " + name);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out, true);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo) System.out.println("> " + line);
            if (!server.execute(line)) return;
        }
        server.execute("stop");
    }

    public void print(String line) { out.println(line); }

    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    /**
     * Only the one world named world exists, so any other name gives null.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ServicesManager getServicesManager() { return servicesManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public int broadcastMessage(String message) {
        // The message is printed once instead of going to each player, and the count returned is
        // every online player.
        print("[broadcast] " + ChatColor.stripColor(message));
        return players.size();
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        /**
         * Prints the plain text, the click command and the first hover text once, instead of
         * sending the component to each player.
         */
        public void broadcast(BaseComponent component) {
            String hover = component.getHoverEvent() == null ? ""
                    : ", hover: " + ((Text) component.getHoverEvent().getContents().get(0)).getValue();
            print("[broadcast] " + ChatColor.stripColor(component.toPlainText()) + " [click: "
                    + component.getClickEvent().getValue() + ChatColor.stripColor(hover) + "]");
        }
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, tick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTasks(Plugin plugin) {
        for (BukkitTask task : tasks) {
            if (task.getOwner() == plugin) task.cancel();
        }
    }

    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return !(event instanceof Cancellable && ((Cancellable) event).isCancelled());
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("[error] " + e);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void changeFood(Player player, int level) {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Math.max(0, Math.min(20, level)));
        if (call(event)) player.setFoodLevel(event.getFoodLevel());
    }

    /** Runs one console line; false after stop. */
    public boolean execute(String line) {
        if (line.isBlank()) return true;
        String[] w = line.split(" ");
        try {
            if (line.startsWith("/")) {
                dispatch(console, line.substring(1));
                return true;
            }
            switch (w[0]) {
                // No PlayerJoinEvent is fired, unlike on a Minecraft server, and joining a name
                // already online keeps that player and its state; new players stand at 0.5 64 0.5.
                case "join" -> players.computeIfAbsent(w[1], name -> new Player(this, name, new Location(world, 0.5, 64, 0.5)));
                case "op" -> player(w[1]).setOp(true);
                case "perm" -> player(w[1]).addPermission(w[2]);
                case "setblock" -> world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))
                        .setType(Material.valueOf(w[4].toUpperCase()));
                case "block" -> print("[block " + w[1] + " " + w[2] + " " + w[3] + "] "
                        + world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).getType());
                case "wait" -> {
                    // Ticks pass only here, 20 per waited second, whereas a Minecraft server ticks
                    // on its own; wait 30 runs 600 ticks, and cancelled tasks are dropped after
                    // each.
                    for (long end = tick + 20 * Long.parseLong(w[1]); tick < end; ) {
                        tick++;
                        for (BukkitTask task : new ArrayList<>(tasks)) {
                            try {
                                task.runIfDue(tick);
                            } catch (RuntimeException e) {
                                print("[error] Task of " + task.getOwner().getName() + " threw " + e);
                            }
                        }
                        tasks.removeIf(BukkitTask::isCancelled);
                    }
                }
                case "stop" -> {
                    // Stop disables each plug-in, Vault included, and returns false so main stops
                    // reading lines.
                    for (Plugin plugin : pluginManager.getPlugins()) pluginManager.disablePlugin(plugin);
                    return false;
                }
                default -> playerAction(player(w[0]), w, line.substring(Math.min(line.length(), w[0].length() + 1)));
            }
        } catch (RuntimeException e) {
            print("[error] " + line + ": " + e);
        }
        return true;
    }

    private void playerAction(Player p, String[] w, String rest) {
        if (rest.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, rest);
            if (call(event)) dispatch(p, event.getMessage().substring(1));
            return;
        }
        switch (w[1]) {
            case "tab" -> {
                String[] words = rest.substring(5).split(" ", -1);
                PluginCommand command = commands.get(words[0].toLowerCase());
                List<String> list = command == null ? List.of() : command.tabComplete(p, words[0], Arrays.copyOfRange(words, 1, words.length));
                print("[" + p.getName() + " tab] " + String.join(", ", list));
            }
            case "chat" -> {
                String text = rest.substring(5);
                // AsyncPlayerChatEvent is called on the console's thread here, while a Minecraft
                // server fires it away from the main thread.
                if (call(new AsyncPlayerChatEvent(p, text))) {
                    for (Player u : getOnlinePlayers()) u.sendMessage("<" + p.getName() + "> " + text);
                }
            }
            case "click" -> {
                InventoryView view = p.getOpenInventory();
                if (view == null) throw new IllegalStateException(p.getName() + " has no inventory open");
                ClickType click = w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT;
                call(new InventoryClickEvent(view, p, Integer.parseInt(w[2]), click));
            }
            case "move" -> {
                Location from = p.getLocation();
                Location to = new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                to.setYaw(from.getYaw());
                to.setPitch(from.getPitch());
                // A teleport made by a handler wins over the move.
                if (call(new PlayerMoveEvent(p, from, to)) && p.getLocation().equals(from)) p.teleport(to);
            }
            case "hold" -> p.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(w[2].toUpperCase())));
            case "effect" -> p.addPotionEffect(new PotionEffect(PotionEffectType.getByName(w[2]), 600, 0));
            case "damage" -> {
                EntityDamageEvent event = new EntityDamageEvent(p, 2);
                boolean done = call(event);
                if (done) p.setHealth(Math.max(0, p.getHealth() - event.getDamage()));
                print("[" + p.getName() + " damage" + (done ? "]" : " cancelled]"));
            }
            case "eat" -> {
                boolean done = call(new PlayerItemConsumeEvent(p));
                if (done) changeFood(p, p.getFoodLevel() + 4);
                print("[" + p.getName() + " eat" + (done ? "]" : " cancelled]"));
            }
            case "interact" -> print("[" + p.getName() + " interact" + (call(new PlayerInteractEvent(p)) ? "]" : " cancelled]"));
            case "hunger" -> changeFood(p, p.getFoodLevel() - 1);
            case "look" -> {
                Location loc = p.getLocation();
                List<String> effects = new ArrayList<>();
                for (PotionEffect effect : p.getActivePotionEffects()) effects.add(effect.getType().getName());
                List<String> items = new ArrayList<>();
                ItemStack[] contents = p.getInventory().getContents();
                for (int slot = 0; slot < contents.length; slot++) {
                    if (contents[slot] != null) items.add(slot + " " + contents[slot].getType());
                }
                print("[" + p.getName() + " look] " + loc.getX() + " " + loc.getY() + " " + loc.getZ() + " in "
                        + loc.getWorld().getName() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food "
                        + p.getFoodLevel() + ", effects " + effects + ", inventory " + items);
            }
            case "quit" -> {
                call(new PlayerQuitEvent(p));
                players.remove(p.getName());
            }
            default -> throw new IllegalArgumentException("unknown action " + w[1]);
        }
    }
}
