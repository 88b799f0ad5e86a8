/*
 * Checks the files the plug-in writes in Host.FOLDER, the start-up output of Host's second server,
 * which has Vault but no economy, and the behaviour of the shared server driven by console lines.
 * Tests that change the spawn or the language set them back at the end, because every test class
 * runs on that same server.
 */
package me.pam20.eventsystem.eventsystem;

import static me.pam20.eventsystem.eventsystem.Host.assertHas;
import static me.pam20.eventsystem.eventsystem.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Enabling, help, setspawn, reload and tab completion. */
class SetupTest {

    @Test
    void enableWritesItsFilesOnlyWithAnEconomy() {
        // An empty run only makes sure Host, and with it both servers, has started before the
        // files are checked.
        run();
        for (String name : new String[] {"events.yml", "settings.yml", "inventories.yml", "langs/EN_en.yml"}) {
            assertTrue(new File(Host.FOLDER, name).isFile(), name);
        }
        assertHas(Host.NO_ECONOMY, "Disabled EventSystem");
        assertFalse(Host.NO_ECONOMY.contains("Enabled"), Host.NO_ECONOMY);
        // Without an economy the plug-in is disabled before it writes events.yml.
        assertFalse(new File(Host.NO_ECONOMY_FOLDER, "events.yml").exists());
    }

    @Test
    void helpForNoOrUnknownSubcommandAndConsoleRefused() {
        String out = run("join Hugo", "Hugo /event", "Hugo /event dance", "Hugo /eventadmin", "Hugo /eventadmin dance");
        // Splitting with limit -1 and subtracting one counts occurrences: the player help appears
        // twice, for /event alone and for /event dance.
        assertEquals(2, out.split("/event leave - leave the event", -1).length - 1, out);
        assertEquals(2, out.split("/eventadmin reload - reload the files", -1).length - 1, out);
        // A slash line typed at the console runs as the console, which the command refuses.
        assertHas(run("/eventadmin create Race"), "[console] ", "This command can't run from console.");
    }

    @Test
    void setspawnStoresWhereTheAdminStands() {
        assertHas(run("join Pia", "Pia /eventadmin setspawn"), "[Pia] [Event] You do not have permission to do this.");
        assertHas(run("op Pia", "Pia move 3 65 4", "Pia /eventadmin setspawn"), "The spawn was set where you stand.");
        // The stored spawn is exactly where Pia stood; moving to 0.5 64 0.5 and setting it again
        // restores what Host.SPAWN expects.
        assertEquals(3.0, SettingsFile.get().getDouble("spawn.x"));
        assertEquals(65.0, SettingsFile.get().getDouble("spawn.y"));
        run("Pia move 0.5 64 0.5", "Pia /eventadmin setspawn");
    }

    @Test
    void reloadSwitchesTheLanguage() {
        run("join Rita", "op Rita");
        SettingsFile.get().set("language", "hu_hu");
        SettingsFile.save();
        // Written as hu_hu, the language still loads, from a file written as langs/HU_hu.yml, and
        // both reload and help switch to it.
        assertHas(run("Rita /eventadmin reload", "Rita /event"), "A fájlok újratöltve.", "/event leave - kilépés az eventből");
        assertTrue(new File(Host.FOLDER, "langs/HU_hu.yml").isFile());
        SettingsFile.get().set("language", "EN_en");
        SettingsFile.save();
        assertHas(run("Rita /eventadmin reload"), "The files were reloaded.");
    }

    @Test
    void tabCompletesSubcommandsAndEvents() {
        run("join Tom", "op Tom", "Tom /eventadmin create Tabrace");
        assertHas(run("Tom tab /event "), "[Tom tab] join, leave");
        assertHas(run("Tom tab /eventadmin "), "[Tom tab] create, edit, start, stop, setspawn, reload");
        // The line break right after stop shows that st matches only those two.
        assertHas(run("Tom tab /eventadmin st"), "[Tom tab] start, stop\n");
        // The event is offered as tabrace, the lower-case key it was stored under.
        assertHas(run("Tom tab /eventadmin edit tab"), "[Tom tab] tabrace\n");
        // The name after create has no completion, so an empty list prints.
        assertHas(run("Tom tab /eventadmin create "), "[Tom tab] \n");
    }
}
