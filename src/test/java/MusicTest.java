import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class MusicTest
{
    static Player player(Object screen) throws Exception
    {
        return (Player) Game.call(screen.getClass(), null, "a", screen);
    }

    @Test
    public void playsPausesAndExits() throws Exception
    {
        MIDlet m = Game.play();
        Object screen = Game.screen(m);
        Game.await(() -> Game.num(screen, "a_25") == Game.num(screen, "b_11"));
        Player player = player(screen);
        Game.await(() -> player.getState() == Player.STARTED);

        MIDletAccess phone = MIDletBridge.getMIDletAccess(m);
        phone.pauseApp();
        assertNotEquals(Player.STARTED, player.getState());
        phone.startApp();
        assertSame(screen, Game.screen(m));

        Game.call(screen.getClass(), screen, "showNotify");
        Game.await(() -> player.getState() == Player.STARTED);
        assertSame(player, player(screen));
        phone.destroyApp(true);
        assertNotEquals(Player.STARTED, player.getState());
    }

    @Test
    public void missingTrackLeavesNoneLoaded() throws Exception
    {
        MIDlet m = Game.play();
        Object screen = Game.screen(m);
        Game.await(() -> Game.num(screen, "a_25") == 0);
        Game.field(screen.getClass(), "b_11").set(screen, 99);
        Game.call(screen.getClass(), screen, "showNotify");
        Game.await(() -> Game.num(screen, "a_25") == -1);
        assertNull(player(screen));
        assertSame(screen, Game.screen(m));
        Object figure = Game.get(screen, "figure");
        int x = Game.num(figure, "x");
        Game.press(m, Canvas.KEY_NUM4);
        Game.await(() -> Game.num(figure, "x") < x);
    }
}
