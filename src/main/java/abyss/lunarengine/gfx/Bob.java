package abyss.lunarengine.gfx;

import abyss.lunarengine.Screen;

/**
 * A sprite of one or more ARGB frames. Pixels with alpha 0 are left out when drawn.
 */
public class Bob
{
	/** The buffer that render draws into. */
	public static int[] screendataToWork;

	public int[][] bobdata;
	public int bobSizeX;
	public int bobSizeY;
	public boolean enabled;
	/** Renders between frame steps; 0 leaves the frame where the caller puts it. */
	public int animdelay;
	public int frame;

	private int posX, posY;
	private int animcount;

	public Bob(int frames, int sizeX, int sizeY)
	{
		bobdata = new int[frames][sizeX * sizeY];
		bobSizeX = sizeX;
		bobSizeY = sizeY;
	}

	public void setPos(int x, int y)
	{
		posX = x;
		posY = y;
	}

	public int getPosX()
	{
		return posX;
	}

	public int getPosY()
	{
		return posY;
	}

	public void render()
	{
		render(posX, posY);
	}

	/**
	 * Draws the current frame with its top-left corner at (x, y), clipped to the screen.
	 */
	public void render(int x, int y)
	{
		if (!enabled)
			return;
		int[] data = bobdata[frame];
		int[] screen = screendataToWork;
		int x0 = Math.max(0, -x);
		int x1 = Math.min(bobSizeX, Screen.screenSizeX - x);
		int y0 = Math.max(0, -y);
		int y1 = Math.min(bobSizeY, Screen.screenSizeY - y);
		for (int by = y0; by < y1; by++)
		{
			int source = by * bobSizeX;
			int target = (y + by) * Screen.screenSizeX + x;
			for (int bx = x0; bx < x1; bx++)
			{
				int p = data[source + bx];
				if ((p >>> 24) != 0)
					screen[target + bx] = p;
			}
		}
		if (animdelay > 0 && ++animcount >= animdelay)
		{
			animcount = 0;
			frame = (frame + 1) % bobdata.length;
		}
	}
}
