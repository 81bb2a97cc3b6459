import java.io.InputStream;

import javax.microedition.media.Manager;

final class SoundThread extends Thread
{
	private final c owner;
  public static int key14=0x2314;
  public static int key15=0xA166;
  public static int runKey=0x281A;
  public static int key17=0x5022;
	
	SoundThread(c f)
	{owner=f;}

	public final void run()
	{if(runKey!=SplashCanvas.table[16]) {return;}
		try
		{
			if(owner.a_25==owner.b_11)
			{
				c.a(owner).start();
			}
			else
			{
				c.a_13(owner);
				InputStream inputstream=getClass().getResourceAsStream("/sound/"+
				owner.b_11+".mid");
				c.a(owner, Manager.createPlayer(inputstream, "audio/midi"));
				c.a(owner).realize();
			    c.a(owner).prefetch();
				c.a(owner).start();
				owner.a_25 = owner.b_11;
			}
		} 
		catch(Exception exception)
		{
			exception.printStackTrace();
                         
			owner.a_25 = -1;
		}
	}

}
