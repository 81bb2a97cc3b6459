/*
 * Plays one numbered MIDI track for the owning GameCanvas, reusing the owner's player when that
 * track is already loaded.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;

final class SoundThread extends Thread
{
	private final GameCanvas owner;
  public static int key14=0x2314;
  public static int key15=0xA166;
  public static int runKey=0x281A;
  public static int key17=0x5022;
	
	SoundThread(GameCanvas screen)
	{owner=screen;}

	public final void run()
	{if(runKey!=SplashCanvas.table[16]) {return;}
		try
		{
			// loadedTrack records which track the player holds, so replaying the same track skips
			// reloading the resource.
			if(owner.loadedTrack==owner.track)
			{
				owner.player.start();
			}
			else
			{
				owner.closePlayer();
				InputStream inputstream=getClass().getResourceAsStream("/sound/"+
				owner.track+".mid");
				owner.player=Manager.createPlayer(inputstream, "audio/midi");
				owner.player.realize();
			    owner.player.prefetch();
				owner.player.start();
				owner.loadedTrack = owner.track;
			}
		} 
		catch(Exception exception)
		{
			exception.printStackTrace();
                         
			// Setting -1 makes the next run reload the track.
			owner.loadedTrack = -1;
		}
	}

}
