/*
 * Checks startup and the logo check. SplashCanvas is shown first, and its static
 * currentDisplayable is null until the game screen takes over and then returns that screen.
 * readDecrypted accepts the packaged logo but returns null once a single bit of it changes.
 */
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest
{
    @Test
    public void splashThenGameScreen() throws Exception
    {
        MIDlet m = Game.start();
        Class<?> splash = Game.type(m, "SplashCanvas");
        assertSame(splash, Game.screen(m).getClass());
        assertNull(Game.call(splash, null, "currentDisplayable"));
        Game.awaitGameScreen(m);
        assertSame(Game.screen(m), Game.call(splash, null, "currentDisplayable"));

        byte[] logo = Files.readAllBytes(Paths.get("target/classes/logo.bin"));
        Object reader = splash.getConstructor().newInstance();
        assertNotNull(Game.call(splash, reader, "readDecrypted", new ByteArrayInputStream(logo)));
        // Flips the lowest bit of byte 40.
        logo[40] ^= 1;
        assertNull(Game.call(splash, reader, "readDecrypted", new ByteArrayInputStream(logo)));
    }
}
