/*
 * Checks the music lifecycle through the emulator. The first test waits for the track to load and
 * play, then checks that pause stops it, that showNotify restarts the same player, and that
 * destroy stops it. The second test asks for a missing track and checks that no player is left
 * while the game keeps running.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class MusicTest
{
    @Test
    public void playsPausesAndExits() throws Exception
    {
        MIDlet m = Game.play();
        Object screen = Game.screen(m);
        Game.await(() -> Game.num(screen, "loadedTrack") == Game.num(screen, "track"));
        Player player = (Player) Game.get(screen, "player");
        Game.await(() -> player.getState() == Player.STARTED);

        MIDletAccess phone = MIDletBridge.getMIDletAccess(m);
        phone.pauseApp();
        // Checked at once with no wait, so pausing must stop playback before pauseApp returns.
        assertNotEquals(Player.STARTED, player.getState());
        phone.startApp();
        assertSame(screen, Game.screen(m));

        // Calls showNotify by reflection to run the restart path directly.
        Game.call(screen.getClass(), screen, "showNotify");
        Game.await(() -> player.getState() == Player.STARTED);
        assertSame(player, Game.get(screen, "player"));
        phone.destroyApp(true);
        assertNotEquals(Player.STARTED, player.getState());
    }

    @Test
    public void missingTrackLeavesNoneLoaded() throws Exception
    {
        MIDlet m = Game.play();
        Object screen = Game.screen(m);
        Game.await(() -> Game.num(screen, "loadedTrack") == 0);
        // Sets a track number that the test expects to have no sound to load.
        Game.field(screen.getClass(), "track").set(screen, 99);
        Game.call(screen.getClass(), screen, "showNotify");
        Game.await(() -> Game.num(screen, "loadedTrack") == -1);
        assertNull(Game.get(screen, "player"));
        assertSame(screen, Game.screen(m));
        Object figure = Game.get(screen, "figure");
        int x = Game.num(figure, "x");
        Game.press(m, Canvas.KEY_NUM4);
        // Pressing 4 still moves the figure left, so the game loop runs without music.
        Game.await(() -> Game.num(figure, "x") < x);
    }
}
