/*
 * Drives play through key presses and reads positions by reflection. The first test walks both
 * ways, checks that the figure stops on release, throws the item, checks its flight and landing,
 * then walks onto it to pick it up. The second test runs a Sprite on its own and checks that each
 * bounce peaks lower until it rests.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.*;

public class PlayTest
{
    @Test
    public void walkThrowAndPickUp() throws Exception
    {
        MIDlet m = Game.play();
        Object figure = Game.get(Game.screen(m), "figure");
        Object item = Game.get(Game.screen(m), "item");
        int x = Game.num(figure, "x"), ground = Game.num(figure, "y");

        Game.press(m, Canvas.KEY_NUM4);
        // At 4 px per frame, passing 8 px takes at least three frames.
        Game.await(() -> Game.num(figure, "x") < x - 8 && (Boolean) Game.get(figure, "flipped"));
        Game.release(m, Canvas.KEY_NUM4);
        Game.press(m, Canvas.KEY_NUM6);
        Game.await(() -> Game.num(figure, "x") > x + 20 && !(Boolean) Game.get(figure, "flipped"));
        Game.release(m, Canvas.KEY_NUM6);
        int stop = Game.num(figure, "x");
        Thread.sleep(200);
        // 200 ms is about four 50 ms frames, so any leftover movement would show.
        assertEquals(stop, Game.num(figure, "x"));

        Game.press(m, Canvas.KEY_NUM5);
        Game.release(m, Canvas.KEY_NUM5);
        // Smaller y is higher on screen, so this waits for the item to rise above the ground.
        Game.await(() -> Game.num(item, "y") < ground);
        Game.await(() -> Game.num(item, "state") == 2);
        assertEquals(ground, Game.num(item, "y"));
        assertTrue(Game.num(item, "x") > stop + 20);
        Thread.sleep(200);
        assertEquals(2, Game.num(item, "state"));

        Game.press(m, Canvas.KEY_NUM6);
        // Walking right brings the figure within 6 px of the item, and the next tick picks it up.
        Game.await(() -> Game.num(item, "state") == 0);
        Game.release(m, Canvas.KEY_NUM6);
    }

    @Test
    public void fallBouncesLowerAndRestsWhereThrown() throws Exception
    {
        MIDlet m = Game.play();
        Class<?> type = Game.type(m, "Sprite");
        Object sprite = type.getConstructor().newInstance();
        Game.call(type, sprite, "reset", 1, 50, 100);
        Game.field(type, "gravity").set(sprite, -20);
        // last starts at the maximum so the first bounce always passes; top is reset to 100 after
        // each landing so each peak is measured alone.
        int top = 100, last = Integer.MAX_VALUE, bounces = 0;
        for (int i = 0; i < 100 && Game.num(sprite, "state") == 1; i++)
        {
            Game.call(type, sprite, "fall");
            int y = Game.num(sprite, "y");
            top = Math.min(top, y);
            if (y == 100)
            {
                // Each rise above y 100 must be smaller than the one before it.
                assertTrue(100 - top < last);
                last = 100 - top;
                top = 100;
                bounces++;
            }
        }
        assertEquals(2, Game.num(sprite, "state"));
        assertEquals(100, Game.num(sprite, "y"));
        assertTrue(bounces >= 3);
    }
}
