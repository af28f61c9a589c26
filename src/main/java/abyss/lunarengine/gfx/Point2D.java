package abyss.lunarengine.gfx;

/**
 * A point in screen pixels.
 */
public class Point2D
{
	public int x;
	public int y;

	public Point2D(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
