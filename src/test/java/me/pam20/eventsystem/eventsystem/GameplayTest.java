/*
 * Plays the event Track, created once with Gm as admin, through start, joining, the countdown,
 * winning, leaving and stopping, reading the console output and ServerFuncs' state. Time moves
 * only on wait lines, so the 30-second countdown is stepped through with waits. Each test starts
 * Track itself and the AfterEach stop ends it again, since a second start is refused while one
 * runs. Each test uses new player names, because a repeated join keeps the player already online.
 */
package me.pam20.eventsystem.eventsystem;

import static me.pam20.eventsystem.eventsystem.Host.SPAWN;
import static me.pam20.eventsystem.eventsystem.Host.assertHas;
import static me.pam20.eventsystem.eventsystem.Host.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Running an event on the default course: spawn at 0 100 0, gate at -1 255 -1, win on netherite. */
class GameplayTest {
    /**
     * The look output of a player standing on the event's spawn, in the game mode the event gives.
     */
    static final String EVENT_SPAWN = "0.0 100.0 0.0 in world, ADVENTURE";
    /**
     * A console line that prints the block at the gate corner, used to follow the gate's colour.
     */
    static final String GATE = "block -1 255 -1";

    @BeforeAll
    static void course() {
        // The netherite block at 5 99 5 lies under 5 100 5, where a player stands to finish, as
        // netherite is a new event's win block.
        run("join Gm", "op Gm", "Gm /eventadmin create Track", "setblock 5 99 5 netherite_block");
    }

    @AfterEach
    void stop() {
        run("Gm /eventadmin stop");
    }

    @Test
    void startAnnouncesAClickableMessageAndClosesTheGate() {
        // The gate is cleared first, so GLASS after start shows that start placed it.
        run("setblock -1 255 -1 air");
        assertHas(run("Gm /eventadmin start Track", GATE), "The event Track is starting!",
                "[click: /event join, hover: Click to join the event]", "[block -1 255 -1] GLASS");
        assertHas(run("Gm /eventadmin start Track"), "An event is already running.");
    }

    @Test
    void joinResetsThePlayerAndKeepsTheInventory() {
        assertHas(run("join Jo", "Jo /event join"), "There is no event to join right now.");
        // Before joining, Jo drops to 18 health and 19 food and gets speed; the look after joining
        // shows 20, 20, no effects and an empty inventory.
        run("Jo hold diamond", "Jo damage", "Jo hunger", "Jo effect speed", "join Kim", "Gm /eventadmin start Track");
        assertHas(run("Jo /event join", "Jo look"), "[Jo] [Event] Jo joined the event. (1 players)",
                "[Jo look] " + EVENT_SPAWN + ", health 20.0, food 20, effects [], inventory []");
        // The saved inventory is looked up under the UUID of a Player built with the name Jo.
        assertNotNull(InventoriesFile.get().getList(new org.bukkit.entity.Player(null, "Jo", null).getUniqueId().toString()));
        assertHas(run("Kim /event join"), "[Jo] [Event] Kim joined the event. (2 players)");
        assertHas(run("Jo /event join"), "You are already in the event.");
        // Thirty seconds after the first join the countdown has ended, so a late join is refused.
        assertHas(run("wait 30", "join Lu", "Lu /event join"), "The event has already started.");
    }

    @Test
    void countdownTurnsTheGateRedYellowLimeThenOpens() {
        run("Gm /eventadmin start Track", "join Cy");
        assertHas(run("Cy /event join"), "The event starts in 30 seconds!");
        // The first join starts a 30-second countdown; after 26 seconds the 10 and 5 second
        // notices have come and the gate is still plain glass.
        assertHas(run("wait 26", GATE), "starts in 10 seconds!", "starts in 5 seconds!", "] GLASS");
        // At 27, 28 and 29 seconds, with 3, 2 and 1 left, the gate turns red, yellow and lime; at
        // 30 it becomes air.
        assertHas(run("wait 1", GATE), "] RED_STAINED_GLASS");
        assertHas(run("wait 1", GATE), "] YELLOW_STAINED_GLASS");
        assertHas(run("wait 1", GATE), "] LIME_STAINED_GLASS");
        assertFalse(ServerFuncs.isEventStarted());
        assertHas(run("wait 1", GATE), "The event has started, go!", "] AIR");
        assertTrue(ServerFuncs.isEventStarted());
    }

    @Test
    void leaveGivesTheInventoryBackAndOnlyAnEmptyEventStopsTheCountdown() {
        run("Gm /eventadmin start Track", "join Lea", "join Max", "Max hold diamond", "Lea /event join");
        // At second 27 the gate would be red; Lea, the only player, leaving puts it back to glass,
        // and five more seconds bring no start.
        assertHas(run("wait 27", "Lea /event leave", GATE), "] GLASS");
        assertFalse(run("wait 5").contains("has started"));
        // Two new joins start the countdown again from 30, so at 27 seconds the gate is red.
        assertHas(run("Lea /event join", "Max /event join", "wait 27", GATE), "starts in 30 seconds!", "] RED_STAINED_GLASS");
        // Lea stays in, so the countdown goes on and starts the event 3 seconds later, while Max
        // is back at spawn with his diamond.
        assertHas(run("Max /event leave", "Max look", "wait 3"), "[Max] [Event] You left the event.",
                "[Lea] [Event] Max left the event. (1 players)", "[Max look] " + SPAWN, "inventory [0 DIAMOND]", "The event has started, go!");
        assertHas(run("Max /event leave"), "You are not in an event.");
    }

    @Test
    void lastPlayerOutOfAStartedEventEndsIt() {
        run("Gm /eventadmin start Track", "join Ola", "Ola /event join", "wait 30", "Ola /event leave");
        assertNull(ServerFuncs.getCurrentEvent());
    }

    @Test
    void winnersArePaidSentToSpawnAndTheThirdEndsTheEvent() {
        run("Gm /eventadmin start Track", "join Wa", "join Wb", "join Wc", "join Wd", "Wa hold diamond");
        run("Wa /event join", "Wb /event join", "Wc /event join", "Wd /event join");
        // Standing on the win block before the countdown ends does not count.
        assertFalse(run("Wa move 5 100 5").contains("finished"));
        run("wait 30");
        // First place pays 100 through the server's economy, whose balance starts at 0, and sends
        // Wa to spawn with the saved diamond.
        assertHas(run("Wa move 5 100 5", "Wa look"), "[broadcast] [Event] Wa finished in place 1!", "[Wa] [Event] You got 100.",
                "[economy] Wa +100.0, balance 100.0", "[Wa look] " + SPAWN, "inventory [0 DIAMOND]");
        assertHas(run("Wb move 5 100 5"), "Wb finished in place 2!", "[economy] Wb +75.0");
        assertNotNull(ServerFuncs.getCurrentEvent());
        // The third finisher ends the event and sends Wd, who never finished, to spawn as well.
        assertHas(run("Wc move 5 100 5", "Wd look"), "Wc finished in place 3!", "[economy] Wc +50.0", "[Wd look] " + SPAWN);
        assertNull(ServerFuncs.getCurrentEvent());
    }

    @Test
    void aWinnerWithNobodyLeftEndsTheEvent() {
        run("Gm /eventadmin start Track", "join Solo", "Solo /event join", "wait 30");
        // A lone player finishing first ends the event though places 2 and 3 stay unfilled.
        assertHas(run("Solo move 5 100 5"), "Solo finished in place 1!");
        assertNull(ServerFuncs.getCurrentEvent());
    }

    @Test
    void rulesInsideTheEvent() {
        run("Gm /eventadmin start Track", "join Rex", "join Viv", "Rex /event join", "Viv /event join");
        // Damage, eating and interaction are cancelled for a player in the event, and hunger
        // leaves food at 20.
        assertHas(run("Rex damage", "Rex eat", "Rex interact", "Rex hunger", "Rex look"), "[Rex damage cancelled]",
                "[Rex eat cancelled]", "[Rex interact cancelled]", "food 20,");
        assertHas(run("join Out", "Out damage", "Out interact"), "[Out damage]", "[Out interact]");
        assertHas(run("Rex /spawn"), "You cannot use commands during the event.");
        // With eventsystem.bypass.commands the command passes to the server, which does not know
        // /spawn.
        assertHas(run("perm Rex eventsystem.bypass.commands", "Rex /spawn"), "[Rex] Unknown command.");
        assertHas(run("Rex quit"), "[Viv] [Event] Rex left the event. (1 players)");
    }

    @Test
    void stopSendsThePlayersBackAndClosesTheGate() {
        run("Gm /eventadmin start Track", "join Sto", "Sto hold diamond", "Sto /event join", "wait 30");
        // Stopping a started event sends its players to spawn with their inventory and puts the
        // opened gate back to glass.
        assertHas(run("Gm /eventadmin stop", "Sto look", GATE), "[Gm] [Event] You stopped the event.",
                "[Sto] [Event] The event was stopped.", "[Sto look] " + SPAWN, "inventory [0 DIAMOND]", "] GLASS");
        assertHas(run("Gm /eventadmin stop"), "No event is running right now.");
    }
}
