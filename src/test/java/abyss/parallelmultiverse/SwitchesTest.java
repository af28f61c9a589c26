package abyss.parallelmultiverse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Point3D;
import abyss.parallelmultiverse.common.BobsSpread;
import abyss.parallelmultiverse.part09bounce.PartBounce;
import abyss.parallelmultiverse.part16dottyobject.PartDottyObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The parts' public switches reach their ends, and the spread bobs leave.
 */
class SwitchesTest
{
	private static final int BOUNCEBALL = 0xd04030;

	@BeforeEach
	void engine() throws Exception
	{
		Frames.initializeEngine();
	}

	private static PartBounce bounce()
	{
		PartBounce part = new PartBounce();
		part.precalc();
		part.initialize();
		part.eyeZoomIn = false;
		return part;
	}

	@Test
	void ballDown2StopsOnTheFloor()
	{
		PartBounce part = bounce();
		part.ballDown2 = true;
		Frames.vbis(part, 34);
		assertTrue(part.ballDown2);
		Frames.vbis(part, 1);
		assertFalse(part.ballDown2);
		// The table ends on -23: the ball rests at y 570 - 23.
		Frames.run(part, 3);
		assertEquals(BOUNCEBALL, Frames.pixel(Screen.screenCenterX, 547));
		assertEquals(BOUNCEBALL, Frames.pixel(Screen.screenCenterX, 547 + 63));
		assertTrue(BOUNCEBALL != Frames.pixel(Screen.screenCenterX, 546));
	}

	@Test
	void bounceOut1HandsOnAndTheBallLeaves()
	{
		PartBounce part = bounce();
		part.bounceOut1 = true;
		Frames.vbis(part, 35);
		assertFalse(part.bounceOut1);
		assertTrue(part.bounceOut2 && part.bounceOut3);
		// The exit table, started in the same vbi, ends on -748 after 34 more; the ripple runs
		// through its 270 frames.
		Frames.vbis(part, 34);
		assertFalse(part.bounceOut3);
		assertTrue(part.bounceOut2);
		Frames.vbis(part, 270 - 34);
		assertFalse(part.bounceOut2);
		assertEquals(0, part.sinusIndex);
		Frames.run(part, 3);
		assertEquals(0, Frames.shown(c -> c == BOUNCEBALL));
	}

	@Test
	void dottyObjectFadesOutToItsCentre()
	{
		PartDottyObject part = new PartDottyObject();
		part.precalc();
		part.initialize();
		part.xDestination = Screen.screenCenterX;
		part.fadeOut = true;
		// Slid in to the centre, where it has shrunk to a few pixels (the ring's lightning aside).
		Frames.vbis(part, 400);
		Frames.run(part, 5);
		int all = Frames.shown(c -> c != 0);
		assertTrue(all > 0);
		assertEquals(all, Frames.shown(900, 480, 1020, 600, c -> c != 0));
	}

	@Test
	void spreadBobIsDroppedOnceOffScreen()
	{
		BobsSpread spread = new BobsSpread();
		Point3D point = new Point3D(0, 0, 0);
		point.dx = Screen.screenCenterX - 1;
		spread.addBob(point);
		for (int i = 0; i < 3000; i++)
			spread.vbi();
		// It left at a side: the last offset written is at the screen's edge, and it moves no more.
		int dx = point.dx;
		assertTrue(Math.abs(dx) >= Screen.screenCenterX - 1);
		spread.vbi();
		assertEquals(dx, point.dx);
	}
}
