/*
 * Drives one opped admin, Ed, through /eventadmin create and edit and the slot clicks of the edit
 * menus, checking both the console output and what ends up in EventsStorage. Each test creates an
 * event under its own name, since all tests share one server and one events.yml. A click names a
 * raw slot number and a click type, left when none is given. Some tests write to EventsStorage
 * directly to set up a case, such as a changed prize or another world, and then act through the
 * menus.
 */
package me.pam20.eventsystem.eventsystem;

import static me.pam20.eventsystem.eventsystem.Host.assertHas;
import static me.pam20.eventsystem.eventsystem.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Creating events and editing them in the menus. */
class EditTest {

    @BeforeAll
    static void admin() {
        run("join Ed", "op Ed");
    }

    /**
     * Reads a stored event value as text under events., so numbers such as the default prize
     * compare as "100".
     */
    private static String stored(String path) {
        return EventsStorage.get().getString("events." + path);
    }

    @Test
    void createStoresDefaultsAndRefusesBadOrTakenNames() {
        String created = run("Ed /eventadmin create Race");
        assertHas(created, "The event was created.");
        // Messages to Ed print as "[Ed] ...", so no "[Ed] /eventadmin" line means no usage text
        // followed the success message.
        assertFalse(created.contains("[Ed] /eventadmin"), "a command that worked is followed by its usage");
        // The key is the lower-cased name while name keeps the typed case; 100 and NETHERITE_BLOCK
        // are what a new event starts with.
        assertEquals("Race", stored("race.name"));
        assertEquals("100", stored("race.prize.amount.first"));
        assertEquals("NETHERITE_BLOCK", stored("race.winBlock"));
        // Names clash without regard to case, so RACE is refused after Race.
        assertHas(run("Ed /eventadmin create RACE"), "There is already an event with this name.");
        // ab has 2 characters and Thirteenchars 13, one past each end of the 3 to 12 range.
        assertHas(run("Ed /eventadmin create ab", "Ed /eventadmin create Thirteenchars"), "The name must be 3 to 12 characters long.");
        assertNull(stored("ab"));
        // Nia is not opped, so Other is refused and never stored.
        assertHas(run("join Nia", "Nia /eventadmin create Other"), "You do not have permission to do this.");
        assertNull(stored("other"));
    }

    @Test
    void editOpensTheMainMenuOfAKnownEvent() {
        run("Ed /eventadmin create Menu");
        // The title joins page and event name with dashes, and slot 29 lists the default first and
        // second prizes, 100 and 75.
        assertHas(run("Ed /eventadmin edit menu"), "[Ed opens] Edit - Main page - Menu", "29 GOLD_INGOT 'Prizes' First place: 100 | Second place: 75");
        assertHas(run("Ed /eventadmin edit Nothing"), "There is no event with this name.");
    }

    @Test
    void spawnLeftClickStoresRightClickTeleports() {
        // The spawn is taken from 7.5 80 -3 with its fraction kept, unlike the glass corners.
        run("Ed /eventadmin create Spawny", "Ed move 7.5 80 -3", "Ed /eventadmin edit Spawny");
        assertHas(run("Ed click 11 left"), "The spawn of the event was set where you stand.");
        assertEquals("7.5", stored("spawny.spawn.coords.x"));
        // Moving away first shows that a right click teleports Ed back to the stored spawn instead
        // of storing a new one.
        assertHas(run("Ed move 1 64 1", "Ed /eventadmin edit Spawny", "Ed click 11 right", "Ed look"), "[Ed look] 7.5 80.0 -3.0");
    }

    @Test
    void renameThroughChat() {
        run("Ed /eventadmin create Oldname", "Ed /eventadmin create Taken");
        // Slot 13 asks for the new name in chat; each later attempt reopens the menu and clicks 13
        // again before answering.
        assertHas(run("Ed /eventadmin edit Oldname", "Ed click 13"), "or x to cancel");
        assertHas(run("Ed chat two words"), "The name cannot hold a space.");
        assertHas(run("Ed /eventadmin edit Oldname", "Ed click 13", "Ed chat no"), "The name must be 3 to 12 characters long.");
        // This answer is followed by wait 1, so one tick of scheduled tasks runs before the output
        // is read.
        assertHas(run("Ed /eventadmin edit Oldname", "Ed click 13", "Ed chat taken", "wait 1"), "There is already an event with this name.");
        // X cancels though the prompt names x, so the cancel word is matched without case.
        assertHas(run("Ed /eventadmin edit Oldname", "Ed click 13", "Ed chat X"), "Renaming cancelled.");
        // After the cancel, Ed's chat is no longer taken as a name and reaches players as normal
        // chat.
        assertHas(run("Ed chat hello"), "<Ed> hello");
        // A prize changed directly in storage checks that the rename carries every key over, not
        // only the defaults.
        EventsStorage.get().set("events.oldname.prize.amount.first", 300);
        assertHas(run("Ed /eventadmin edit Oldname", "Ed click 13", "Ed chat Newname", "wait 1"), "The event was renamed.");
        assertEquals("Newname", stored("newname.name"));
        assertEquals("300", stored("newname.prize.amount.first"));
        assertNull(stored("oldname"));
    }

    @Test
    void glassCornersLeftAndRightOnlyInTheEventWorld() {
        run("Ed /eventadmin create Glassy", "Ed move 3.7 70 -4.2", "Ed /eventadmin edit Glassy");
        assertHas(run("Ed click 15 left"), "The first corner of the glass wall was set");
        // From 3.7 70 -4.2 the corner stores 3 70 -4, the whole part of each coordinate.
        assertEquals("3 70 -4", stored("glassy.glass.first.x") + " " + stored("glassy.glass.first.y") + " " + stored("glassy.glass.first.z"));
        assertHas(run("Ed move 6 72 -2", "Ed /eventadmin edit Glassy", "Ed click 15 right"), "The second corner");
        assertEquals("6", stored("glassy.glass.second.x"));
        // Pointing the event at world_nether, which is not Ed's world, makes the next corner click
        // refuse.
        EventsStorage.get().set("events.glassy.world", "world_nether");
        assertHas(run("Ed move 9 72 -2", "Ed /eventadmin edit Glassy", "Ed click 15 right"), "You are not in the world of the event.");
        assertEquals("6", stored("glassy.glass.second.x"));
    }

    @Test
    void prizeMenuStepsNeverBelowOneSaveAndBack() {
        run("Ed /eventadmin create Prizes", "Ed /eventadmin edit Prizes");
        assertHas(run("Ed click 29"), "[Ed opens] Edit - Prizes - Prizes", "Prize: 100'", "39 PURPLE_STAINED_GLASS_PANE 'First place'");
        // Slot 16 adds 1, slot 25 adds 10, and slot 34 adds 100 on a left click, 1000 on a right
        // and 10000 on a shift right, so 100 goes to 101, 111, 211, 1211 and 11211.
        assertHas(run("Ed click 16", "Ed click 25"), "Prize: 101'", "Prize: 111'");
        assertHas(run("Ed click 34 left", "Ed click 34 right", "Ed click 34 shift_right"), "Prize: 211'", "Prize: 1211'", "Prize: 11211'");
        // Slots 11, 20 and 29 subtract the same steps: 11211 drops to 11210, 11200, 11100 and
        // 10100.
        assertHas(run("Ed click 11", "Ed click 20", "Ed click 29 left", "Ed click 29 right"), "Prize: 11210'", "Prize: 11200'", "Prize: 11100'", "Prize: 10100'");
        // 10100 minus 10000 leaves 100, and another 100 off would give 0, so the prize stops at 1;
        // minus 10 at 1 also stays 1.
        assertHas(run("Ed click 29 shift_right", "Ed click 29 left"), "Prize: 100'", "Prize: 1'");
        assertHas(run("Ed click 20"), "Prize: 1'");
        // Slot 41 picks third place, one +1 gives 101, and slot 31 saves it for that place.
        assertHas(run("Ed click 41", "Ed click 16", "Ed click 31"), "41 PURPLE_STAINED_GLASS_PANE 'Third place'", "The prize of place 3 was saved.");
        assertEquals("101", stored("prizes.prize.amount.third"));
        // The first-place edits were never saved, so first keeps its 100.
        assertEquals("100", stored("prizes.prize.amount.first"));
        assertHas(run("Ed click 49"), "Edit - Main page - Prizes", "Third place: 101");
    }

    @Test
    void winBlockFromTheMainHandMustBeABlock() {
        run("Ed /eventadmin create Winny", "Ed hold diamond", "Ed /eventadmin edit Winny");
        // A diamond is not a block, so it is refused as the win block.
        assertHas(run("Ed click 31"), "Hold a block in your main hand.");
        assertHas(run("Ed hold gold_block", "Ed click 31"), "31 GOLD_BLOCK 'Win block'");
        assertEquals("GOLD_BLOCK", stored("winny.winBlock"));
    }

    @Test
    void deleteAsksFirst() {
        run("Ed /eventadmin create Gone", "Ed /eventadmin edit Gone");
        // Slot 33 only opens a confirmation page; slot 20 there returns to the main page without
        // deleting, and slot 24 deletes.
        assertHas(run("Ed click 33"), "Edit - Delete - Gone", "24 LIME_STAINED_GLASS_PANE 'Yes, delete it'");
        assertHas(run("Ed click 20"), "Edit - Main page - Gone");
        assertHas(run("Ed click 33", "Ed click 24"), "The event Gone was deleted.");
        assertNull(stored("gone"));
    }
}
