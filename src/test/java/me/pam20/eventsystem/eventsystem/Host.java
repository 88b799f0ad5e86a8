package me.pam20.eventsystem.eventsystem;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;

/**
 * The stand-in server with the plug-in, started once for the test run because the plug-in keeps
 * static state, and driven by console lines as the README's start command is.
 */
final class Host {
    static final File FOLDER = new File("target/test-server/plugins/EventSystem");
    static final File NO_ECONOMY_FOLDER = new File("target/test-no-economy/plugins/EventSystem");
    /** What the server printed when it started with Vault but no economy. */
    static final String NO_ECONOMY;
    /** Where a player is after being sent to the spawn of settings.yml. */
    static final String SPAWN = "0.5 64.0 0.5 in world, SURVIVAL";
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final Server SERVER;

    static {
        try {
            delete(new File("target/test-server"));
            delete(new File("target/test-no-economy"));
            ByteArrayOutputStream noEconomy = new ByteArrayOutputStream();
            new Server(new File("target/test-no-economy"), new PrintStream(noEconomy, true, UTF_8), false);
            NO_ECONOMY = noEconomy.toString(UTF_8);
            SERVER = new Server(new File("target/test-server"), new PrintStream(OUT, true, UTF_8), true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** Types the lines at the console and gives back what it printed. */
    static String run(String... lines) {
        OUT.reset();
        for (String line : lines) SERVER.execute(line);
        return OUT.toString(UTF_8);
    }

    static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "no \"" + part + "\" in:\n" + out);
    }
}
