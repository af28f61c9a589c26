/*
 * Builds each part with precalc, and with initialize where the test needs it. Each part is then
 * driven frame by frame through Frames, and the test checks by colour what reaches the shown
 * buffer. Frames.vbis runs only vbi, which moves a part's state on without drawing. A few full
 * frames follow so that what is drawn rotates through to screendataToShow. BeforeEach clears every
 * engine buffer, so no test sees pixels left by another. Some tests set a part's public switches
 * directly to reach a state.
 */
package abyss.parallelmultiverse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import abyss.lunarengine.Screen;
import abyss.parallelmultiverse.part02abysslogo.PartAbyssLogo;
import abyss.parallelmultiverse.part05bobbackground.PartBobBackground;
import abyss.parallelmultiverse.part07turnbars.PartTurnbars;
import abyss.parallelmultiverse.part08ribbons.PartRibbons;
import abyss.parallelmultiverse.part09bounce.PartBounce;
import abyss.parallelmultiverse.part11bobscubes.PartBobCubes;
import abyss.parallelmultiverse.part12eyewave.PartEyeWave;
import abyss.parallelmultiverse.part13tunnel.PartTunnel;
import abyss.parallelmultiverse.part16dottyobject.PartDottyObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each part as its main starts it, driven frame by frame: what it puts on show.
 */
class PartsTest
{
	/** The placeholder art's colours. */
	private static final int LOGO = 0x8c9fd0, EYEBALL = 0xe0dccc, BOUNCEBALL = 0xd04030;

	@BeforeEach
	void engine() throws Exception
	{
		Frames.initializeEngine();
	}

	@Test
	void logoFadesIn()
	{
		PartAbyssLogo part = new PartAbyssLogo();
		part.precalc();
		part.initialize();
		part.enableSpliner = true;
		Frames.run(part, 2);
		// Two frames in, something is drawn, but no pixel has the logo's full colour yet.
		assertEquals(0, Frames.shown(c -> c == LOGO));
		assertNotEquals(0, Frames.shown(c -> c != 0));

		// 31 vbis a fade step: 30 steps bring every tile to full brightness.
		Frames.vbis(part, 31 * 30);
		Frames.run(part, 2);
		assertTrue(Frames.shown(c -> c == LOGO) > 200000);
	}

	@Test
	void bobTunnelShowsBalls()
	{
		PartBobBackground part = new PartBobBackground();
		part.precalc();
		Frames.run(part, 3);
		// ball32 at half brightness: 0xf0a040 becomes 0x785020.
		assertTrue(Frames.shown(c -> c == 0x785020) > 0);
	}

	@Test
	void turnbarGrowsToFullHeight()
	{
		PartTurnbars part = new PartTurnbars();
		part.precalc();
		part.initialize();
		Frames.run(part, 4);
		// Until a turnbar is told to fade in, only the background is on show.
		assertEquals(0, Frames.shown(c -> c != PartTurnbars.BACKGROUNDCOLOR));

		// After 60 frames with fadeIn on, the first turnbar reaches both the top row and the
		// bottom row.
		part.turnbars[0].fadeIn = true;
		Frames.run(part, 60);
		assertTrue(Frames.shown(0, 0, Screen.screenSizeX, 1, c -> c != PartTurnbars.BACKGROUNDCOLOR) > 0);
		assertTrue(Frames.shown(0, Screen.screenSizeY - 1, Screen.screenSizeX, Screen.screenSizeY, c -> c != PartTurnbars.BACKGROUNDCOLOR) > 0);
	}

	@Test
	void ribbonsAreDrawn()
	{
		PartRibbons part = new PartRibbons();
		part.precalc();
		Frames.run(part, 3);
		// The count is only a lower bound, since the ribbons' exact pixels are not fixed here.
		assertTrue(Frames.shown(c -> c != 0) > 1000);
	}

	@Test
	void eyeballZoomsInAndBallDrops()
	{
		PartBounce part = new PartBounce();
		part.precalc();
		part.initialize();
		Frames.run(part, 2);
		// At the start, the point 200 pixels below the centre does not show the eyeball colour.
		assertNotEquals(EYEBALL, Frames.pixel(Screen.screenCenterX, Screen.screenCenterY + 200));

		// focus1 reaches 700 after 350 vbis, which drops the ball to y 20.
		Frames.vbis(part, 450);
		Frames.run(part, 2);
		assertEquals(EYEBALL, Frames.pixel(Screen.screenCenterX, Screen.screenCenterY + 200));
		// This is the ball's colour 32 rows below the y it dropped to.
		assertEquals(BOUNCEBALL, Frames.pixel(Screen.screenCenterX, 20 + 32));
	}

	@Test
	void bobCubesSlideTogetherAndSpread()
	{
		PartBobCubes part = new PartBobCubes();
		part.precalc();
		part.initialize();
		// The background fades for 120 vbis; the slide ends after 300 and bobs break away.
		Frames.run(part, 130);
		int spread = 0;
		// Frames run one at a time so a bob crossing the bottom rows in any single frame is
		// counted.
		for (int i = 0; i < 570; i++)
		{
			Frames.run(part, 1);
			// No bob of a cube reaches these rows: only the bobs that broke away fall there.
			spread += Frames.shown(0, 1020, Screen.screenSizeX, Screen.screenSizeY, c -> c != PartBobCubes.BACKGROUNDCOLOR);
		}
		assertTrue(spread > 0);
		// Bobs remain on both the left and the right half of the screen.
		assertTrue(Frames.shown(0, 0, Screen.screenCenterX, Screen.screenSizeY, c -> c != PartBobCubes.BACKGROUNDCOLOR) > 0);
		assertTrue(Frames.shown(Screen.screenCenterX, 0, Screen.screenSizeX, Screen.screenSizeY, c -> c != PartBobCubes.BACKGROUNDCOLOR) > 0);
	}

	@Test
	void eyeWaveZoomsIn()
	{
		PartEyeWave part = new PartEyeWave();
		part.precalc();
		part.initialize();
		Frames.run(part, 3);
		// The eyeball's pixel count near the start is the baseline. After 200 vbis it must more
		// than quadruple.
		int near = Frames.shown(c -> c == EYEBALL);
		assertTrue(near > 0);
		Frames.vbis(part, 200);
		Frames.run(part, 3);
		assertTrue(Frames.shown(c -> c == EYEBALL) > near * 4);
	}

	@Test
	void tunnelRingsAreDrawn()
	{
		PartTunnel part = new PartTunnel();
		part.precalc();
		part.initialize();
		Frames.run(part, 20);
		// colTable greys, drawn over the background fade.
		assertTrue(Frames.shown(c -> c != 0 && c >> 16 == (c & 0xff) && (c >> 8 & 0xff) == (c & 0xff)) > 1000);
	}

	@Test
	void dottyObjectSlidesIn()
	{
		PartDottyObject part = new PartDottyObject();
		part.precalc();
		part.initialize();
		// The object is sent to the screen's centre. Four frames in, the left 1200 columns are
		// still empty because it has not slid in yet.
		part.xDestination = Screen.screenCenterX;
		Frames.run(part, 4);
		assertEquals(0, Frames.shown(0, 0, 1200, Screen.screenSizeY, c -> c != 0));
		Frames.vbis(part, 400);
		Frames.run(part, 3);
		// After 400 vbis it has arrived and more than 1000 pixels are lit.
		assertTrue(Frames.shown(c -> c != 0) > 1000);
	}
}
