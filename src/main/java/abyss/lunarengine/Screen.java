package abyss.lunarengine;

import java.util.Arrays;

/**
 * Size and centre of the screen buffers.
 */
public class Screen
{
	public static final int screenSizeX = 1920;
	public static final int screenSizeY = 1080;
	public static final int screenCenterX = screenSizeX / 2;
	public static final int screenCenterY = screenSizeY / 2;
	/** Buffer index of the screen centre. */
	public static final int screenCenterXY = screenCenterY * screenSizeX + screenCenterX;

	/**
	 * Fills a whole screen buffer with a colour.
	 */
	public static void screenClear(int[] buffer, int color)
	{
		Arrays.fill(buffer, color);
	}
}
