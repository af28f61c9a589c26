package abyss.lunarengine.gfx;

import abyss.lunarengine.Screen;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Line drawing into a screen buffer. Every line is clipped to the screen before it is stepped.
 */
public class Tools2D
{
	public int[] screendataWorking;
	/** Colour of what is drawn. */
	public int pixel;
	/** Pieces of a lightning line; 1 or less draws it straight. */
	public int lightningLineParts;
	/** How far, in pixels either way, a lightning line's joints may move. */
	public int rnd;

	public void lineClip(int x1, int y1, int x2, int y2)
	{
		line(x1, y1, x2, y2, false, false);
	}

	/**
	 * A two-pixel-thick line: the second pixel lies across the line's main direction.
	 */
	public void lineClipBold(int x1, int y1, int x2, int y2)
	{
		line(x1, y1, x2, y2, true, false);
	}

	/**
	 * The line on every other pixel.
	 */
	public void dottyLine(int x1, int y1, int x2, int y2)
	{
		line(x1, y1, x2, y2, false, true);
	}

	/**
	 * The line cut into lightningLineParts pieces whose inner joints move by up to rnd pixels each
	 * way.
	 */
	public void lightningLine(int x1, int y1, int x2, int y2)
	{
		int parts = lightningLineParts;
		int lastX = x1;
		int lastY = y1;
		ThreadLocalRandom random = ThreadLocalRandom.current();
		for (int i = 1; i < parts; i++)
		{
			int x = x1 + (int) ((long) (x2 - x1) * i / parts) + random.nextInt(-rnd, rnd + 1);
			int y = y1 + (int) ((long) (y2 - y1) * i / parts) + random.nextInt(-rnd, rnd + 1);
			lineClip(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
		}
		lineClip(lastX, lastY, x2, y2);
	}

	private void line(int x1, int y1, int x2, int y2, boolean bold, boolean dotty)
	{
		double[] t = { 0, 1 };
		double deltaX = (double) x2 - x1;
		double deltaY = (double) y2 - y1;
		// Liang-Barsky: narrow t to the part of the line inside the screen.
		if (!clip(-deltaX, x1, t) || !clip(deltaX, Screen.screenSizeX - 1 - x1, t)
				|| !clip(-deltaY, y1, t) || !clip(deltaY, Screen.screenSizeY - 1 - y1, t))
			return;
		int x = (int) Math.round(x1 + t[0] * deltaX);
		int y = (int) Math.round(y1 + t[0] * deltaY);
		int endX = (int) Math.round(x1 + t[1] * deltaX);
		int endY = (int) Math.round(y1 + t[1] * deltaY);

		int dx = Math.abs(endX - x);
		int dy = -Math.abs(endY - y);
		int stepX = x < endX ? 1 : -1;
		int stepY = y < endY ? 1 : -1;
		int error = dx + dy;
		// A bold line's second pixel lies below a flat line, right of a steep one.
		boolean flat = dx >= -dy;
		boolean draw = true;
		int[] screen = screendataWorking;
		while (true)
		{
			if (draw)
			{
				int i = y * Screen.screenSizeX + x;
				screen[i] = pixel;
				if (bold && flat && y < Screen.screenSizeY - 1)
					screen[i + Screen.screenSizeX] = pixel;
				else if (bold && !flat && x < Screen.screenSizeX - 1)
					screen[i + 1] = pixel;
			}
			draw ^= dotty;
			if (x == endX && y == endY)
				return;
			int error2 = error * 2;
			if (error2 >= dy)
			{
				error += dy;
				x += stepX;
			}
			if (error2 <= dx)
			{
				error += dx;
				y += stepY;
			}
		}
	}

	private static boolean clip(double p, double q, double[] t)
	{
		if (p == 0)
			return q >= 0;
		double r = q / p;
		if (p < 0)
		{
			if (r > t[1])
				return false;
			t[0] = Math.max(t[0], r);
		}
		else
		{
			if (r < t[0])
				return false;
			t[1] = Math.min(t[1], r);
		}
		return true;
	}
}
