package abyss.lunarengine.gfx;

/**
 * A linear colour fade, per channel, from one colour (entry 0) to another (last entry).
 */
public class LordFader
{
	public int[] colors;

	private int current;

	public LordFader(int from, int to, int steps)
	{
		colors = new int[steps];
		int last = Math.max(1, steps - 1);
		for (int i = 0; i < steps; i++)
		{
			int color = 0;
			for (int shift = 0; shift <= 16; shift += 8)
			{
				int a = (from >> shift) & 0xff;
				int b = (to >> shift) & 0xff;
				color |= (a + (b - a) * i / last) << shift;
			}
			colors[i] = color;
		}
	}

	/**
	 * Moves the current entry on by n, stopping at the last one.
	 */
	public void fade(int n)
	{
		current = Math.min(current + n, colors.length - 1);
	}

	public int getCurrentColor()
	{
		return colors[current];
	}
}
