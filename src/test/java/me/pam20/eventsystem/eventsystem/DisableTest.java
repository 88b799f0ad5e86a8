/*
 * Starts an event, lets one player join holding a diamond, then stops the whole server and checks
 * that player's message, position and inventory.
 */
package me.pam20.eventsystem.eventsystem;

import static me.pam20.eventsystem.eventsystem.Host.SPAWN;
import static me.pam20.eventsystem.eventsystem.Host.assertHas;
import static me.pam20.eventsystem.eventsystem.Host.run;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Stops the server, so it runs after every other test class. */
@Order(Integer.MAX_VALUE)
class DisableTest {

    @Test
    void disablingDuringAnEventSendsItsPlayersToSpawnWithTheirInventory() {
        // Dan only creates and starts Last; Dis holds the diamond before joining, so it is part of
        // the inventory saved on join.
        run("join Dan", "op Dan", "Dan /eventadmin create Last", "Dan /eventadmin start Last", "join Dis", "Dis hold diamond", "Dis /event join");
        assertHas(run("stop", "Dis look"), "[Dis] [Event] The plugin stopped during the event, so you were sent to spawn.",
                "[Dis look] " + SPAWN, "inventory [0 DIAMOND]");
    }
}
