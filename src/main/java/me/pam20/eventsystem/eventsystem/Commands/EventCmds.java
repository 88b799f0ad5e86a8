/*
 * Handles the /event and /eventadmin commands, for players only. The first argument picks a
 * subcommand: plain players join or leave the running event, and admins create, edit, start or
 * stop an event, set the spawn, or reload the YAML files. Each admin subcommand first checks its
 * own eventsystem.admin.* permission through ServerFuncs.hasPerm. It then checks its argument
 * count and the event state, and replies with a message from the language file. Both command names
 * reach the same onCommand, which tests the name in two separate if blocks.
 */
package me.pam20.eventsystem.eventsystem.Commands;

import me.pam20.eventsystem.eventsystem.EventSystem;
import me.pam20.eventsystem.eventsystem.EventsStorage;
import me.pam20.eventsystem.eventsystem.LanguagesFile;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.EditGUI;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.PlayerFuncs;
import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;
import me.pam20.eventsystem.eventsystem.SettingsFile;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EventCmds implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("event")) {
            // Console senders are refused because every branch needs a Player for messages,
            // location or the GUI. This reply is a fixed two-language string and does not go
            // through LanguagesFile.
            if (!(sender instanceof Player)) {
                sender.sendMessage("Ez a parancs csak játékból futatható le!\nThis command can't run from console.");
                // Returning false lets Bukkit also send the command's usage text from plugin.yml,
                // if one is defined.
                return false;
            }
            Player p = (Player) sender;
            if (args.length < 1) {
                ServerFuncs.getHelp(p);
                return false;
            }
            // Subcommands are matched case-insensitively, so "JOIN" and "join" behave the same;
            // any unknown word shows the help page.
            switch(args[0].toLowerCase()){
                case "join":
                    PlayerFuncs.joinEvent(p);
                    break;
                case "leave":
                    PlayerFuncs.leaveEvent(p);
                    break;
                default:
                    ServerFuncs.getHelp(p);
                    break;
            }
        }
        if (command.getName().equalsIgnoreCase("eventadmin")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Ez a parancs csak játékból futatható le!\nThis command can't run from console.");
                return false;
            }
            Player p = (Player) sender;
            if (args.length < 1) {
                ServerFuncs.getAdminHelp(p);
                return false;
            }
            switch(args[0].toLowerCase()){
                case "create":
                    // Checks run in the order permission, argument count, name format, then
                    // uniqueness, so a badly formed name is reported before any storage lookup.
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.create")) {
                        return false;
                    }
                    if (args.length < 2) {
                        ServerFuncs.getAdminHelp(p);
                        return false;
                    }
                    if (!ServerFuncs.validName(p, args[1])) {
                        return false;
                    }
                    if (ServerFuncs.thisNameIsTaken(args[1]) == true) {
                        p.sendMessage(LanguagesFile.get("nameIsAlreadyTaken"));
                        return false;
                    }
                    ServerFuncs.createNewEvent(args[1]);
                    p.sendMessage(LanguagesFile.get("successEventCreate"));
                    break;
                case "edit":
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.edit")) {
                        return false;
                    }
                    if (args.length < 2) {
                        ServerFuncs.getAdminHelp(p);
                        return false;
                    }
                    if (ServerFuncs.thisNameIsTaken(args[1]) == false) {
                        p.sendMessage(LanguagesFile.get("noSuchEvent"));
                        return false;
                    }
                    // The editor gets the name stored under events.<lowercased arg>.name, so
                    // "/eventadmin edit PARKOUR" opens the event with its stored spelling, not the
                    // typed one.
                    EditGUI.createMainPage(p, EventsStorage.get().getString("events." + args[1].toLowerCase() + ".name"));
                    break;
                case "start":
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.start")) {
                        return false;
                    }
                    if (args.length < 2) {
                        ServerFuncs.getAdminHelp(p);
                        return false;
                    }
                    // Only one event may run at a time; a non-null getCurrentEvent means one is
                    // already active.
                    if (ServerFuncs.getCurrentEvent() != null) {
                        p.sendMessage(LanguagesFile.get("eventIsAlreadyRun"));
                        return false;
                    }
                    ServerFuncs.startEvent(p, args[1]);
                    break;
                case "stop":
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.stop")) {
                        return false;
                    }
                    if (ServerFuncs.getCurrentEvent() == null) {
                        p.sendMessage(LanguagesFile.get("currentlyNoEventRunning"));
                        return false;
                    }
                    // The confirmation is sent before stopEvent runs.
                    p.sendMessage(LanguagesFile.get("youSuccessfullyStoppedTheEvent"));
                    ServerFuncs.stopEvent();
                    break;
                case "setspawn":
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.setspawn")) {
                        return false;
                    }
                    // The admin's current position, including yaw, pitch and world, becomes the
                    // spawn saved in the settings file.
                    Location loc = p.getLocation();
                    EventSystem.setSpawnConf(loc);
                    p.sendMessage(LanguagesFile.get("youSuccessfullySetSpawn"));
                    break;
                case "reload":
                    if (!ServerFuncs.hasPerm(p, "eventsystem.admin.reload")) {
                        return false;
                    }
                    // SettingsFile is reloaded first because LanguagesFile.setup reads the
                    // language setting from it. Each file is saved right after its setup.
                    SettingsFile.setup();
                    SettingsFile.save();
                    LanguagesFile.setup();
                    LanguagesFile.save();
                    EventsStorage.setup();
                    EventsStorage.save();
                    // Sent after the reload, so the text comes from the freshly loaded language
                    // file.
                    p.sendMessage(LanguagesFile.get("successfullyReload"));
                    break;
                default:
                    ServerFuncs.getAdminHelp(p);
                    break;
            }
        }
        // Reached by every path that does not return early, including the help shown for an
        // unknown subcommand.
        return true;
    }
}
