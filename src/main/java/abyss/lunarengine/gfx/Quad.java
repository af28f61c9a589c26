package abyss.lunarengine.gfx;

/**
 * An Object2D of four corners.
 */
public class Quad extends Object2D
{
	public Quad(int[] p0, int[] p1, int[] p2, int[] p3)
	{
		vo = new int[][] { p0, p1, p2, p3 };
		to = new int[4][3];
	}
}
