package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * A textured bar across the whole screen that swings on one sine table and turns on another.
 * The bob's rows repeat along the bar and scroll; its 128 columns lie across it, frame chosen by
 * the turn. The subclasses only pick the orientation and whether the bar covers or adds.
 */
public abstract class Turnbar
{
	/** The buffer that render draws into. */
	public static int[] render_screendataWorking;

	/** Vbis the bar takes to grow to its full length. */
	private static final int GROW_VBIS = 50;

	/** Set to let the bar grow in; it shows nothing before. */
	public volatile boolean fadeIn;

	private final Bob bob;
	private final Sinatra position;
	private final Sinatra turn;
	private final int centre;
	private final boolean direction;
	private final boolean additive;

	/** Screen size and buffer step along the bar and across it. */
	private final int alongSize, alongStride;
	private final int acrossSize, acrossStride;
	private final int growStep;

	/** Written by vbi, read by render. */
	private int place;
	private int frame;
	private int scroll;
	private int length;

	/**
	 * @param centre screen x (upright) or y (flat) that the first wave swings about
	 * @param direction true scrolls the texture towards the bar's start (up or left), false
	 * towards its end
	 * @param upright true: the bar runs along screen y; false: along screen x
	 * @param additive true: pixels are added per channel, capped at 255; false: they cover
	 */
	protected Turnbar(Bob bob, Sinatra position, Sinatra turn, int centre, boolean direction, boolean upright, boolean additive)
	{
		this.bob = bob;
		this.position = position;
		this.turn = turn;
		this.centre = centre;
		this.direction = direction;
		this.additive = additive;

		if (upright)
		{
			alongSize = Screen.screenSizeY;
			alongStride = Screen.screenSizeX;
			acrossSize = Screen.screenSizeX;
			acrossStride = 1;
		}
		else
		{
			alongSize = Screen.screenSizeX;
			alongStride = 1;
			acrossSize = Screen.screenSizeY;
			acrossStride = Screen.screenSizeX;
		}
		growStep = (alongSize + GROW_VBIS - 1) / GROW_VBIS;
	}

	/**
	 * Moves both waves on, scrolls the texture by one row and, once fadeIn is set, grows the bar.
	 */
	public void vbi()
	{
		place = centre + position.getNextValue(1);
		frame = 63 - (int) Math.abs(63 * Math.cos(Math.toRadians(turn.getNextValue(1))));
		scroll = Math.floorMod(scroll + (direction ? 1 : -1), bob.bobSizeY);

		if (fadeIn && length < alongSize)
			length = Math.min(length + growStep, alongSize);
	}

	/**
	 * Draws the bar into render_screendataWorking, clipped to the screen.
	 */
	public void render()
	{
		int[] screen = render_screendataWorking;
		int[] data = bob.bobdata[frame];
		int width = bob.bobSizeX;
		int rows = bob.bobSizeY;
		int rowScroll = scroll;
		int drawn = length;

		// Bob column c lands at across-coordinate first + c.
		int first = place - width / 2;
		int from = Math.max(0, -first);
		int to = Math.min(width, acrossSize - first);
		if (from >= to)
			return;

		int target = (first + from) * acrossStride;
		for (int p = 0; p < drawn; p++, target += alongStride)
		{
			int source = ((p + rowScroll) % rows) * width;
			if (additive)
				addLine(screen, target, data, source + from, source + to);
			else
				coverLine(screen, target, data, source + from, source + to);
		}
	}

	/**
	 * Copies the pixels data[from..to) across the bar, leaving out those with alpha 0.
	 */
	private void coverLine(int[] screen, int target, int[] data, int from, int to)
	{
		for (int s = from; s < to; s++, target += acrossStride)
		{
			int pixel = data[s];
			if ((pixel >>> 24) != 0)
				screen[target] = pixel;
		}
	}

	/**
	 * Adds the pixels data[from..to) across the bar per channel, capped at 255, leaving out those
	 * with alpha 0.
	 */
	private void addLine(int[] screen, int target, int[] data, int from, int to)
	{
		for (int s = from; s < to; s++, target += acrossStride)
		{
			int pixel = data[s];
			if ((pixel >>> 24) != 0)
			{
				int old = screen[target];
				int r = (old & 0xff0000) + (pixel & 0xff0000);
				int g = (old & 0xff00) + (pixel & 0xff00);
				int b = (old & 0xff) + (pixel & 0xff);
				if (r > 0xff0000)
					r = 0xff0000;
				if (g > 0xff00)
					g = 0xff00;
				if (b > 0xff)
					b = 0xff;
				screen[target] = r | g | b;
			}
		}
	}
}
