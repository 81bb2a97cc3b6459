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
		subStep %= 4;
	}

	public final void init(int i, boolean flag1, int i1, int j, int k, int l)
	{
		if(i == 0)
			slot = 0;
		setStep(i);
		x = i1;
		y = j;
		setDelta(0, l, flag1);
		state = 0;
		timer = 0;
		phase = 0;
	}

	public final void setDelta(int i, int j, boolean flag)
	{
		dx = i;
		dy = j;
		flipped = flag;
	}

	public final void reset()
	{
		step = 0;
		slot = 0;
		subStep = 0;
	}

}
