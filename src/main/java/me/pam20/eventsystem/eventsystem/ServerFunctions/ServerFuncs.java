/*
 * Static helpers for a Minecraft event plugin, with event definitions kept in EventsStorage under
 * "events.<lowercased name>" and the running event, started flag and winners held in static fields
 * shared by every caller. An event is created with default settings and later started: startEvent
 * announces it with a clickable chat message, records it as current, resets the player count,
 * fills its gate region with glass and clears earlier winners. stopEvent and stopEventAtEnd send
 * each participant back to spawn, restore their saved inventory and reset the same shared state.
 * The teleport helpers build locations and game modes from the stored configuration.
 */
package me.pam20.eventsystem.eventsystem.ServerFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.pam20.eventsystem.eventsystem.EventsStorage;
import me.pam20.eventsystem.eventsystem.LanguagesFile;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.PlayerFuncs;
import me.pam20.eventsystem.eventsystem.SettingsFile;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ServerFuncs {

    /**
     * On failure the player is already told via the noPermission message, so callers only need to
     * check the result and return.
     */
    public static boolean hasPerm(Player p, String perm){
        if(p.hasPermission(perm)) {
            return true;
        } else {
            p.sendMessage(LanguagesFile.get("noPermission"));
            return false;
        }
    }

    /**
     * The name is lowercased before lookup, so "Parkour" and "parkour" both resolve to
     * events.parkour; an event counts as existing only if its ".name" entry is set.
     */
    public static boolean thisNameIsTaken(String name) {
        if(EventsStorage.get().getString("events." + name.toLowerCase() + ".name") == null) {
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked, from 3 to 12 inclusive: "ab" fails and sends nameSyntax, "abc"
     * passes; characters and existing events are not checked.
     */
    public static boolean validName(Player p, String name) {
        if(name.length() >= 3 && name.length() <= 12) {
            return true;
        }
        p.sendMessage(LanguagesFile.get("nameSyntax"));
        return false;
    }

    /**
     * The section key is lowercased while ".name" keeps the typed casing for display. Both gate
     * corners default to (0,255,0), so the gate is a single block until edited. Everything is
     * saved once at the end; any exception from a set or the save is printed to the console and
     * not rethrown.
     */
    public static void createNewEvent(String name) {
        try{
            String tName = name;
            name = name.toLowerCase();
            EventsStorage.get().set("events." +name+ ".name", tName);
            EventsStorage.get().set("events." +name+ ".world","world");
            EventsStorage.get().set("events." +name+ ".spawn.coords.x", 0);
            EventsStorage.get().set("events." +name+ ".spawn.coords.y", 100);
            EventsStorage.get().set("events." +name+ ".spawn.coords.z", 0);
            EventsStorage.get().set("events." +name+ ".spawn.coords.yaw", 0);
            EventsStorage.get().set("events." +name+ ".spawn.coords.pitch", 0);
            EventsStorage.get().set("events." +name+ ".glass.first.x", 0);
            EventsStorage.get().set("events." +name+ ".glass.first.y", 255);
            EventsStorage.get().set("events." +name+ ".glass.first.z", 0);
            EventsStorage.get().set("events." +name+ ".glass.second.x", 0);
            EventsStorage.get().set("events." +name+ ".glass.second.y", 255);
            EventsStorage.get().set("events." +name+ ".glass.second.z", 0);
            EventsStorage.get().set("events." +name+ ".prize.type", "money");
            EventsStorage.get().set("events." +name+ ".prize.amount.first", 100);
            EventsStorage.get().set("events." +name+ ".prize.amount.second", 75);
            EventsStorage.get().set("events." +name+ ".prize.amount.third", 50);
            EventsStorage.get().set("events." +name+ ".winBlock", "NETHERITE_BLOCK");
            EventsStorage.save();
        } catch (Exception e) {
            System.out.println("Hiba event l\u00e9trehoz\u00e1sa sor\u00e1n: " + e);
        }



    }

    /**
     * Lowercased key of the running event, or null when none is running; it guards startEvent and
     * both stop methods.
     */
    private static String currentEvent;

    /**
     * Does nothing if the name fails validName or another event is already current, and tells the
     * caller nothing in the second case.
     */
    public static void startEvent(Player p, String name) {
        if(validName(p, name)) {
            if(currentEvent == null) {
                String text = "";

                // Message lines are joined with no separator, so line breaks come only from the
                // <nl> markers; & colour codes are translated after joining.
                for(String s : LanguagesFile.getList("eventStartMessage")) {
                    text+= s.replaceAll("<nl>", "\n").replaceAll("<eventname>", EventsStorage.get().getString("events." + name.toLowerCase() + ".name"));
                }

                text = ChatColor.translateAlternateColorCodes('&', text);

                TextComponent msg = new TextComponent(text);
                // Hovering shows the language file's join text and clicking runs "/event join" for
                // the clicking player.
                msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text(LanguagesFile.get("join"))}));
                msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/event join"));

                Bukkit.spigot().broadcast(msg);
                currentEvent = name.toLowerCase();
                PlayerFuncs.setPlayerNumber(0);
                // The gate is filled with glass at start, the same block both stop methods
                // restore.
                setGateBlock(name.toLowerCase(), Material.GLASS);
                // Only places 1 to 3 are cleared; any other place stored through setWinner is left
                // over from earlier events.
                winners.remove(1);
                winners.remove(2);
                winners.remove(3);
            }
        }

    }


    /**
     * Expects an already lowercased key such as getCurrentEvent returns; it returns false only for
     * null and otherwise always teleports.
     */
    public static boolean teleportPlayerToEvent(Player p, String name) {
        if(name != null) {
            World world = Bukkit.getWorld(EventsStorage.get().getString( "events." + name + ".world" ));
            double x = EventsStorage.get().getDouble( "events." + name + ".spawn.coords.x");
            double y = EventsStorage.get().getDouble( "events." + name + ".spawn.coords.y");
            double z = EventsStorage.get().getDouble( "events." + name + ".spawn.coords.z");
            // Stored as numbers in the config and narrowed to float, the type Location uses for
            // rotation.
            float yaw = (float) EventsStorage.get().getDouble( "events." + name + ".spawn.coords.yaw");
            float pitch = (float) EventsStorage.get().getDouble( "events." + name + ".spawn.coords.pitch" );

            Location loc = new Location(world, x, y, z);
            loc.setPitch(pitch);
            loc.setYaw(yaw);

            // The setting must match a GameMode constant name, such as SURVIVAL; a missing setting
            // falls back to SURVIVAL with a console note.
            String mode = SettingsFile.get().getString("settings.eventGamemode");
            if(mode != null) {
                p.setGameMode(GameMode.valueOf(mode));
            } else {
                p.setGameMode(GameMode.SURVIVAL);
                System.out.println("[EventSystem] Value of gamemode is invalid.");
            }
            p.teleport(loc);
            p.playSound(p.getLocation(), "entity.experience_orb.pickup", 1f, 1f);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Unlike the event teleport, the location comes from the settings file's spawn section and the
     * game mode from settings.spawnGamemode.
     */
    public static void teleportPlayerToSpawn(Player p) {
        final FileConfiguration config = SettingsFile.get();
        Location loc = new Location(Bukkit.getWorld(config.getString("spawn.world")), 0, 0, 0);
        loc.setX(config.getDouble("spawn.x"));
        loc.setY(config.getDouble("spawn.y"));
        loc.setZ(config.getDouble("spawn.z"));
        loc.setYaw((float) config.getDouble("spawn.yaw"));
        loc.setPitch((float) config.getDouble("spawn.pitch"));

        String mode = config.getString("settings.spawnGamemode");
        if(mode != null) {
            p.setGameMode(GameMode.valueOf(mode));
        } else {
            p.setGameMode(GameMode.SURVIVAL);
            System.out.println("[EventSystem] Value of gamemode is invalid.");
        }

        p.teleport(loc);
        p.playSound(p.getLocation(), "entity.experience_orb.pickup", 1f, 1f);
    }

    public static String getCurrentEvent() {
        return currentEvent;
    }

    /**
     * Unknown event names are ignored. The corners may be stored in either order because min and
     * max normalise them: first (5,70,2) and second (3,72,2) give x 3..5, y 70..72, z 2, so 9
     * blocks.
     */
    public static void setGateBlock(String name, Material mati) {
        if(!ServerFuncs.thisNameIsTaken(name)) {
            return;
        }

        int x = EventsStorage.get().getInt( "events." + name + ".glass.first.x" );
        int y = EventsStorage.get().getInt( "events." + name + ".glass.first.y" );
        int z = EventsStorage.get().getInt( "events." + name + ".glass.first.z" );

        int x2 = EventsStorage.get().getInt( "events." + name + ".glass.second.x" );
        int y2 = EventsStorage.get().getInt( "events." + name + ".glass.second.y" );
        int z2 = EventsStorage.get().getInt( "events." + name + ".glass.second.z" );
        World world = Bukkit.getWorld(EventsStorage.get().getString( "events." + name + ".world" ));

        int topBlockX = Math.max(x, x2);
        int bottomBlockX = Math.min(x, x2);

        int topBlockY = Math.max(y, y2);
        int bottomBlockY = Math.min(y, y2);

        int topBlockZ = Math.max(z, z2);
        int bottomBlockZ = Math.min(z, z2);

        for(int x3 = bottomBlockX; x3 <= topBlockX; x3++)
        {
            for(int z3 = bottomBlockZ; z3 <= topBlockZ; z3++)
            {
                for(int y3 = bottomBlockY; y3 <= topBlockY; y3++)
                {
                    // Each block is placed one lower on x and z than the stored coordinate while y
                    // is used as is, so stored x 3..5 fills world x 2..4.
                    final Block block = world.getBlockAt(x3 - 1, y3, z3 -1);
                    block.setType(mati);
                }
            }
        }

    }


    /**
     * Same as stopEventAtEnd except that participants are also sent the eventStopped message.
     * Players are restored before currentEvent is cleared, and the gate is filled with glass
     * again.
     */
    public static void stopEvent() {
        if(currentEvent != null) {
            for(Player p : Bukkit.getOnlinePlayers()) {
                if(PlayerFuncs.playerInEvent(p)) {
                    p.sendMessage(LanguagesFile.get("eventStopped"));
                    PlayerFuncs.playerSetEventState(p, false);
                    ServerFuncs.teleportPlayerToSpawn(p);
                    SavePlayerInventory.loadInv(p);
                }
            }
            setGateBlock(currentEvent, Material.GLASS);
            currentEvent = null;
            setEventState(false);
            PlayerFuncs.stopCount();
            eventState = false;
            PlayerFuncs.setPlayerNumber(0);
        }
    }

    /**
     * Used when the event ends on its own, so participants are moved and restored without a stop
     * message.
     */
    public static void stopEventAtEnd() {
        if(currentEvent != null) {
            for(Player p : Bukkit.getOnlinePlayers()) {
                if(PlayerFuncs.playerInEvent(p)) {
                    PlayerFuncs.playerSetEventState(p, false);
                    ServerFuncs.teleportPlayerToSpawn(p);
                    SavePlayerInventory.loadInv(p);
                }
            }
            setGateBlock(currentEvent, Material.GLASS);
            currentEvent = null;
            setEventState(false);
            PlayerFuncs.stopCount();
            eventState = false;
            PlayerFuncs.setPlayerNumber(0);
        }
    }

    /**
     * Kept apart from currentEvent: an event can be current before this is set through
     * setEventState, and isEventStarted reports only this flag.
     */
    private static boolean eventState;

    public static boolean isEventStarted() {
        return eventState;
    }

    public static void setEventState(boolean state) {
        eventState = state;
    }

    /**
     * Finishing place mapped to player; startEvent clears places 1 to 3.
     */
    private static Map<Integer, Player> winners = new HashMap<>();

    public static void setWinner(int place, Player p) {
        winners.put(place, p);
    }

    /**
     * Returns null when nobody holds that place yet.
     */
    public static Player thisPlaceHasWinner(int place) {
        return winners.getOrDefault(place, null);
    }

    /**
     * Returns the top-level keys under "events", i.e. the lowercased names, copied into a new list
     * so changes to it do not touch the config.
     */
    public static List<String> getEvents() {
        List<String> list = new ArrayList<>();
        list.addAll(EventsStorage.get().getConfigurationSection("events").getKeys(false));
        return list;
    }

    /**
     * Lines of eventHelp are joined, then <prefix> and <nl> are replaced and colour codes
     * translated, and the result goes out as one message.
     */
    public static void getHelp(Player p) {
        String text = "";
        for(String s : LanguagesFile.getList("eventHelp")) {
            text+= s;
        }

        text = text.replaceAll( "<prefix>", LanguagesFile.get("prefix"));
        text = text.replaceAll("<nl>", "\n");
        text = ChatColor.translateAlternateColorCodes('&', text);
        p.sendMessage(text);
    }

    /**
     * Same steps as getHelp but reads the eventAdminHelp list.
     */
    public static void getAdminHelp(Player p) {
        String text = "";
        for(String s : LanguagesFile.getList("eventAdminHelp")) {
            text+= s;
        }

        text = text.replaceAll("<prefix>", LanguagesFile.get("prefix"));
        text = text.replaceAll("<nl>", "\n");
        text = ChatColor.translateAlternateColorCodes('&', text);
        p.sendMessage(text);
    }

}
