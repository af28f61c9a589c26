package abyss.parallelmultiverse;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;

import java.util.Arrays;
import java.util.function.IntPredicate;

/**
 * Drives a part as the engine does (vbi, worker1 to worker3, rotateBuffers), one frame at a time.
 */
public class Frames
{
	/** Opens the engine once; later calls clear its buffers, as a fresh start has them. */
	public static void initializeEngine() throws Exception
	{
		if (LunarEngine.screendataToShow == null)
			LunarEngine.initializeEngine();
		for (int[] buffer : new int[][] { LunarEngine.screendataToWork, LunarEngine.screendataToWork2,
				LunarEngine.screendataToWork3, LunarEngine.screendataToReset, LunarEngine.screendataToShow })
			Arrays.fill(buffer, 0);
	}

	public static void run(APart part, int frames)
	{
		for (int i = 0; i < frames; i++)
		{
			part.vbi();
			part.worker1();
			part.worker2();
			part.worker3();
			part.rotateBuffers();
		}
	}

	public static void vbis(APart part, int count)
	{
		for (int i = 0; i < count; i++)
			part.vbi();
	}

	/** Pixels on show in the rectangle [left, right) x [top, bottom) whose colour passes the test. */
	public static int shown(int left, int top, int right, int bottom, IntPredicate color)
	{
		int count = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (color.test(pixel(x, y)))
					count++;
		return count;
	}

	public static int shown(IntPredicate color)
	{
		return shown(0, 0, Screen.screenSizeX, Screen.screenSizeY, color);
	}

	public static int pixel(int x, int y)
	{
		return LunarEngine.screendataToShow[y * Screen.screenSizeX + x] & 0xffffff;
	}
}
