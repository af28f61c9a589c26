/*
 * Checks the gfx pieces the parts share against fixed inputs. It covers Object2D rotation and
 * perspective into to, Tools2D clipping of plain, bold, dotty and lightning lines, Bob drawing
 * with transparency and clipping, and how APart.rotateBuffers5 moves the five LunarEngine buffers.
 * Each test makes its own buffers. count tallies one colour in a buffer, so drawn pixels are
 * checked without knowing exactly where they land.
 */
package abyss.lunarengine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.Object2D;
import abyss.lunarengine.gfx.Tools2D;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Projection, line clipping, bobs and the buffer rotation that the parts draw with.
 */
class DrawingTest
{
	private static final int SIZE = Screen.screenSizeX * Screen.screenSizeY;

	private static int count(int[] buffer, int color)
	{
		return (int) Arrays.stream(buffer).filter(c -> c == color).count();
	}

	@Test
	void object2DRotatesThenProjects()
	{
		Object2D object = new Object2D();
		// Sources are 12-bit fixed point. The results in to are pixel offsets, with z left in
		// fixed point.
		object.vo = new int[][] { { 100 << 12, 50 << 12, 0 }, { 100 << 12, 0, 1000 << 12 } };
		object.to = new int[2][3];
		object.focus1 = 500;
		object.focus2 = 1000;
		object.rotateCALC();
		// 100 << 12 times 500, over 0 + 1000 * 4096, gives 50. The same sum on 50 gives 25.
		assertArrayEquals(new int[] { 50, 25, 0 }, object.to[0]);
		// Further away is smaller: x * focus1 / (z + focus2 * 4096).
		assertArrayEquals(new int[] { 25, 0, 1000 << 12 }, object.to[1]);

		// A quarter turn, applied by rotateVBI before the next rotateCALC, takes (50, 25) to (-25,
		// 50).
		object.turnGamma = 90;
		object.rotateVBI();
		object.rotateCALC();
		assertArrayEquals(new int[] { -25, 50, 0 }, object.to[0]);

		// With focus1 at 0, the numerator is 0, so x and y both come out 0.
		object.focus1 = 0;
		object.rotateCALC();
		assertArrayEquals(new int[] { 0, 0, 0 }, object.to[0]);
	}

	@Test
	void linesAreClippedToTheScreen()
	{
		Tools2D tools2D = new Tools2D();
		tools2D.screendataWorking = new int[SIZE];
		tools2D.pixel = 7;
		// A horizontal line far wider than the screen is cut to exactly one row.
		tools2D.lineClip(-20000, 540, 20000, 540);
		assertEquals(Screen.screenSizeX, count(tools2D.screendataWorking, 7));
		// These two lines lie wholly above and wholly below the screen, so the count does not
		// change.
		tools2D.lineClip(-100, -100, 17000, -5);
		tools2D.lineClip(-17000, 17000, 17000, 17000);
		assertEquals(Screen.screenSizeX, count(tools2D.screendataWorking, 7));

		tools2D.pixel = 8;
		// A bold vertical line clipped at top and bottom fills two whole columns.
		tools2D.lineClipBold(100, -5000, 100, 5000);
		assertEquals(Screen.screenSizeY * 2, count(tools2D.screendataWorking, 8));
		tools2D.pixel = 11;
		// On this row the bold line counts only one row's worth of pixels.
		tools2D.lineClipBold(0, 1079, 5000, 1079);
		assertEquals(Screen.screenSizeX, count(tools2D.screendataWorking, 11));
		tools2D.pixel = 9;
		// Every other pixel is set, so x 0 to 9 gives 5.
		tools2D.dottyLine(0, 10, 9, 10);
		assertEquals(5, count(tools2D.screendataWorking, 9));

		// Its pieces are clipped too, as PartTunnel's widest rings need.
		tools2D.pixel = 10;
		tools2D.lightningLineParts = 20;
		tools2D.rnd = 20;
		tools2D.lightningLine(-30000, 100, 30000, 900);
		// Only a lower bound is checked: the pieces run from edge to edge, but their exact pixels
		// are not fixed here.
		assertTrue(count(tools2D.screendataWorking, 10) >= Screen.screenSizeX);
	}

	@Test
	void bobsLeaveOutTransparentPixelsAndClip()
	{
		// Frame 1 holds four pixels in rows of two. The one whose alpha byte is 0 is transparent.
		Bob bob = new Bob(2, 2, 2);
		bob.bobdata[1] = new int[] { 0xff000001, 0x00000002, 0xff000003, 0xff000004 };
		bob.frame = 1;
		Bob.screendataToWork = new int[SIZE];
		bob.render(0, 0);
		assertEquals(0, Bob.screendataToWork[0], "not enabled");

		bob.enabled = true;
		// At (-1, -1) only the bottom-right pixel lands on screen. At the opposite corner only the
		// top-left one does.
		bob.render(-1, -1);
		assertEquals(0xff000004, Bob.screendataToWork[0]);
		bob.render(Screen.screenSizeX - 1, Screen.screenSizeY - 1);
		assertEquals(0xff000001, Bob.screendataToWork[SIZE - 1]);
		// Marking the pixel under the transparent one shows that it is skipped rather than written
		// as 0.
		Bob.screendataToWork[1] = 5;
		bob.setPos(0, 0);
		bob.render();
		assertEquals(5, Bob.screendataToWork[1]);
		assertEquals(0xff000003, Bob.screendataToWork[Screen.screenSizeX]);
		// The last render wrote 1 over the 4 at index 0. That leaves 1 at 0 and at SIZE - 1, and 4
		// at screenSizeX + 1.
		assertEquals(3, count(Bob.screendataToWork, 0xff000001) + count(Bob.screendataToWork, 0xff000004));
	}

	@Test
	void rotateBuffers5PassesEachBufferOnOnce()
	{
		int[] reset = LunarEngine.screendataToReset = new int[SIZE];
		int[] work3 = LunarEngine.screendataToWork3 = new int[SIZE];
		int[] work2 = LunarEngine.screendataToWork2 = new int[SIZE];
		int[] work = LunarEngine.screendataToWork = new int[SIZE];
		int[] show = LunarEngine.screendataToShow = new int[SIZE];
		// Each buffer moves one place along reset, work3, work2, work, show and back to reset.
		// What is drawn in work2 is shown two rotations later.
		new APart() { }.rotateBuffers5();
		assertSame(reset, LunarEngine.screendataToWork3);
		assertSame(work3, LunarEngine.screendataToWork2);
		assertSame(work2, LunarEngine.screendataToWork);
		assertSame(work, LunarEngine.screendataToShow);
		assertSame(show, LunarEngine.screendataToReset);
	}
}
