/*
 * Runs the MIDlet lifecycle: the first startApp opens a SplashCanvas and starts its thread, and
 * when the splash ends it calls onLoaded and then onFinished. Those calls set a pending flag and
 * then put a GameCanvas on the display once. Each guarded method compares one of its static keys
 * with a SplashCanvas.table entry and returns early on mismatch.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet
{
    private static Display display;
    private boolean showPending;
    static
    {
        new Form("LOG");
    }
    public static int started=0;
    public static int pauseKey=0x6228;
    public static int key9=0xB1C2;
    public static int loadedKey=0x298D;
    public static int key11=0x6FE6;
    public static int showKey=0xA8E7;
    public static int destroyKey=0xD078;
    public void destroyApp( boolean unconditional)
    {
    	if(destroyKey!=SplashCanvas.table[13]) {return;}
    }
    public void pauseApp()
    {
    	if(pauseKey!=SplashCanvas.table[8]) {return;}
        if (GameCanvas.current!=null)GameCanvas.current.hideNotify();
    }
    public void startApp()
    {
        // Only the first activation builds the splash; a later startApp, such as a resume from
        // pause, just retries showScreen.
        if (started==0)
        {
            new SplashCanvas(this).launch();
            started++;
        }
       	else showScreen();
    }
    public void setPending()
    {
        
        if(destroyKey!=SplashCanvas.table[13]) {return;}
        showPending=true;
    }
   public MainMIDlet(){}
    public void showScreen()
    {
            if(showKey!=SplashCanvas.table[12]) {return;}
            display=Display.getDisplay(this);
            // The flag is consumed here, so one onLoaded yields at most one GameCanvas; it is
            // cleared even when construction throws.
            if (showPending)
            {
            	
                try
                {
                    display.setCurrent(new GameCanvas(this));
                }catch(Throwable e){e.printStackTrace();}
                showPending=false;
            }
    }
    public void onLoaded(){if(loadedKey!=SplashCanvas.table[10]) {return;}setPending();}
    public void onFinished(){if(showKey!=SplashCanvas.table[12]) {return;}showScreen();}
    	
}
