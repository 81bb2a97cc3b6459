/*
 * Runs the game screen: a thread started by the constructor ticks about every 50 ms, moving a
 * walking figure and an item, keeping both on screen and repainting. Key handlers only set the
 * figure's movement or throw the item, and the next tick applies the change. The item has three
 * states: 0 is carried with the figure, 1 is falling, and 2 is lying until the figure comes within
 * 6 px. Each showNotify starts a SoundThread on this canvas, and hideNotify stops the player.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

// The game screen. The game's art is not here: the figure and the item are drawn as plain filled rectangles.
public class GameCanvas extends Canvas implements Runnable
{
    static GameCanvas current;
    int track=0;
    /**
     * Starts at -1, so it differs from track 0 until a track is loaded; MusicTest waits for the
     * two to match.
     */
    int loadedTrack=-1;
    Player player;
    private final int frameDelay=50;
    private final Track figure=new Track();
    private final Sprite item=new Sprite();

    public GameCanvas(MainMIDlet owner)
    {
        current=this;
        setFullScreenMode(true);
        // Full-screen mode is set first because it can change what getWidth and getHeight report.
        figure.init(0,false,getWidth()/2,getHeight()-20,0,0);
        item.follow(figure);
        // Started last, so the first tick sees a placed figure and item.
        new Thread(this).start();
    }
    final void closePlayer()
    {
        if (player!=null) player.close();
        // Nulling the field makes a second call do nothing.
        player=null;
    }
    protected void showNotify(){new SoundThread(this).start();}
    protected void hideNotify()
    {
        try
        {
            // Stops the player without closing it, so the same player can start again when the
            // canvas is shown.
            if (player!=null) player.stop();
        }catch(Exception e){e.printStackTrace();}
    }
    public final void run()
    {
        while (true)
        {
            long total=System.currentTimeMillis();
            tick(); repaint();
            serviceRepaints();
            int totalTime=(int)(System.currentTimeMillis()-total);
            try
            {
                // Sleeps for the rest of the 50 ms frame, but at least 10 ms: a 35 ms frame sleeps
                // 15 ms, and a 70 ms frame sleeps 10 ms.
                Thread.sleep(Math.max(10,frameDelay-totalTime));
            }catch(Exception e){;}
        }
    }
    private final void tick()
    {
        figure.advance();
        figure.x=onScreen(figure.x);
        if (item.state==0) item.follow(figure);
        else if (item.state==1)
        {
            item.fall();
            item.x=onScreen(item.x);
        }
        else if (Math.abs(item.x-figure.x)<=6) item.setState(0);
    }
    // keeps the figure, and the item it carries 10 px ahead, inside the screen
    private final int onScreen(int x){return Math.max(13,Math.min(getWidth()-13,x));}
    // 4, 6 and 5 walk and throw on every phone; the arrows and select where the phone maps them
    private final int action(int keyCode)
    {
        return keyCode==KEY_NUM4?LEFT:keyCode==KEY_NUM6?RIGHT:keyCode==KEY_NUM5?FIRE:getGameAction(keyCode);
    }
    protected void keyPressed(int keyCode)
    {
        int action=action(keyCode);
        // The third argument sets the facing, and a left press leaves the figure flipped.
        if (action==LEFT) figure.setDelta(-4,0,true);
        else if (action==RIGHT) figure.setDelta(4,0,false);
        else if (action==FIRE && item.state==0)
        {
            item.reset(1,item.x,item.y);
            item.setDelta(figure.flipped?-4:4,0);
            // The negative value sends the item upward first, so PlayTest sees its y drop below
            // ground.
            item.gravity=-20;
        }
    }
    protected void keyReleased(int keyCode)
    {
        int action=action(keyCode);
        // Releasing either direction stops the figure and keeps its facing, even while the other
        // direction is still held.
        if (action==LEFT || action==RIGHT) figure.setDelta(0,0,figure.flipped);
    }
    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(0,160,0);
        g.fillRect(figure.x-5,figure.y-20,10,20);
        g.fillRect(figure.flipped?figure.x-8:figure.x+5,figure.y-17,3,3);
        g.setColor(255,200,0);
        g.fillRect(item.x-3,item.y-6,6,6);
    }
}
