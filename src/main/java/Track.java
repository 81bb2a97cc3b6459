/**
 * Stores a path's step counters, position, per-move delta and facing; init starts it at a point
 * with vertical motion only.
 */
public final class Track
{
	int step;
	int slot;
	int subStep;
	byte[] data;
	int dx;
	int dy;
	int state;
	boolean flipped;
	int span;
	int x;
	int y;
	int timer;
	int phase;

	
	public final void setStep(int s)
	{
		step = s;
		subStep = 0;
	}

	
	public final void advance()
	{
		x += dx;
		y += dy;
	}

	

	public final void advanceWrap()
	{
		x += dx;
		y += dy;
		// Keeps subStep in 0-3 for non-negative values.
		subStep %= 4;
	}

	public final void init(int step, boolean flipped, int x, int y, int k, int dy)
	{
		// slot is cleared only when starting from step 0; other steps keep it.
		if(step == 0)
			slot = 0;
		setStep(step);
		this.x = x;
		this.y = y;
		setDelta(0, dy, flipped);
		state = 0;
		timer = 0;
		phase = 0;
	}

	public final void setDelta(int dx, int dy, boolean flipped)
	{
		this.dx = dx;
		this.dy = dy;
		this.flipped = flipped;
	}

	/**
	 * Clears only the step counters; position, delta and timers stay as they were.
	 */
	public final void reset()
	{
		step = 0;
		slot = 0;
		subStep = 0;
	}

}
