package abyss.lunarengine.spliner;

import abyss.lunarengine.gfx.Point2D;

/**
 * A path of quadratic Bezier segments in screen pixels, walked one step at a time.
 */
public class Spliner
{
	private int[] pointsX;
	private int[] pointsY;
	private int position;
	private int readPosition;

	/**
	 * p[0] is the segment kind (2: quadratic, the only kind), p[1] the number of segments, then
	 * seven ints a segment: steps, start x, start y, control x, control y, end x, end y.
	 */
	public static Spliner getInstance(int[] p)
	{
		int segments = p[1];
		int count = 1;
		for (int s = 0; s < segments; s++)
			count += p[2 + 7 * s];
		Spliner spliner = new Spliner();
		spliner.pointsX = new int[count];
		spliner.pointsY = new int[count];
		int point = 0;
		for (int s = 0; s < segments; s++)
		{
			int o = 2 + 7 * s;
			int steps = p[o];
			for (int i = 0; i < steps; i++, point++)
			{
				double t = (double) i / steps;
				double a = (1 - t) * (1 - t);
				double b = 2 * t * (1 - t);
				double c = t * t;
				spliner.pointsX[point] = (int) Math.round(a * p[o + 1] + b * p[o + 3] + c * p[o + 5]);
				spliner.pointsY[point] = (int) Math.round(a * p[o + 2] + b * p[o + 4] + c * p[o + 6]);
			}
		}
		int last = 2 + 7 * (segments - 1);
		spliner.pointsX[point] = p[last + 5];
		spliner.pointsY[point] = p[last + 6];
		return spliner;
	}

	/**
	 * Moves the position on by n, stopping at the last point.
	 */
	public void move(int n)
	{
		position = Math.min(position + n, pointsX.length - 1);
	}

	/**
	 * Starts a read at the position.
	 */
	public void beginRender()
	{
		readPosition = position;
	}

	/**
	 * Moves only the read on by n and returns the point there.
	 */
	public Point2D getNextValue(int n)
	{
		readPosition = Math.min(readPosition + n, pointsX.length - 1);
		return new Point2D(pointsX[readPosition], pointsY[readPosition]);
	}
}
