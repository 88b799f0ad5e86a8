/*
 * Builds candidate words from the command's name and the number of arguments typed, taking the
 * stored event names from ServerFuncs.getEvents() only for the second argument after edit or
 * start, and then filters them against the last argument. Candidates keep the order they were
 * listed in, and a position with none, such as the name after create, gives an empty list.
 */
package me.pam20.eventsystem.eventsystem.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the subcommands of /event and /eventadmin, and the stored events after edit and start.
 */
public class TabCompleterFile implements TabCompleter {
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> list = new ArrayList<>();
        if (command.getName().equalsIgnoreCase("event") && args.length == 1) {
            list.addAll(Arrays.asList("join", "leave"));
        }
        if (command.getName().equalsIgnoreCase("eventadmin")) {
            if (args.length == 1) {
                list.addAll(Arrays.asList("create", "edit", "start", "stop", "setspawn", "reload"));
            } else if (args.length == 2 && (args[0].equalsIgnoreCase("edit") || args[0].equalsIgnoreCase("start"))) {
                list.addAll(ServerFuncs.getEvents());
            }
        }
        // Only the completions that begin with what is typed are kept.
        List<String> result = new ArrayList<>();
        for (String s : list) {
            // Both sides are lower-cased, so "ST" keeps start and stop; an empty last argument, as
            // after a trailing space, keeps every candidate.
            if (s.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                result.add(s);
            }
        }
        return result;
    }
}
