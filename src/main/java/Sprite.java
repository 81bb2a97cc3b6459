/**
 * Holds a moving figure's position, step and fall values and a 0-2 animation frame; each method
 * first checks a guard key against SplashCanvas.table and does nothing on mismatch.
 */
public final class Sprite
{
	int anim;
	int frame;
	int x;
	int y;
	int fallSpeed;
	int dx;
	int dy;
	int gravity;
	int state;
	int counter;
	boolean flipped;
  public static int _DD18 =0x48F7;
  public static int _DD19 =0x81D4;
  
	public final void setState(int s)
	{if(_DD19!=SplashCanvas.table[19]) {return;}
		state = s;
		counter = 0;
	}

	public final void move()
	{
		if(_DD18!=SplashCanvas.table[18]) {return;}
		x += dx; y += dy;
		nextFrame();
	}

	public final void fall()
	{	if(_DD19!=SplashCanvas.table[19]) {return;}
		// Rising while fallSpeed is negative; once it is not, gravity is reduced in steps of 4 to
		// the lowest value not below its negation. Example: gravity 10 ends at -10, then halves to
		// -5 for another bounce; at -5 or above the motion stops with state 2.
		y -= fallSpeed;
		fallSpeed += gravity;
		if(fallSpeed < 0)
			gravity += 4;
		else
		{
			for(int i = -gravity; gravity >= i; gravity -= 4);
			if((gravity += 4) < -5)
			{
				fallSpeed = 0;
				gravity /= 2;
			} else
			{
				fallSpeed = 0;
				gravity = 0;
				state = 2;
			}
		}
		move();
		// y was reduced by the old fallSpeed above, and here adds the new one after move.
		y += fallSpeed;
	}

	public final void nextFrame()
	{	if(_DD18!=SplashCanvas.table[18]) {return;}
		// counter cycles frames 0, 1, 2; setState resets it to frame 0.
		frame = counter % 3;
		counter++;
	}

	public final void follow(Track t)
	{if(_DD18!=SplashCanvas.table[18]) {return;}
		// Places the sprite 10 pixels beside the track's point, on the side it faces.
		x = t.x + (t.flipped ? -10 : 10);
		y = t.y;
		nextFrame();
	}

	public final void reset(int state, int x, int y)
	{if(_DD19!=SplashCanvas.table[19]) {return;}
		setState(state);
		this.x = x;
		this.y = y;
		fallSpeed = 0;
		gravity = 0;
	}

	public final void setDelta(int dx, int dy)
	{if(_DD19!=SplashCanvas.table[19]) {return;}
		this.dx = dx; this.dy = dy;
	}
}
