/*
 * Fixes the values of Sinatra tables, Spliner paths and LordFader steps that the parts rely on to
 * stop or land where they do. entry builds a table, sets its index and reads it with a step of 0,
 * which reads the entry at that index.
 */
package abyss.lunarengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Point2D;
import abyss.lunarengine.sinatra.Sinatra;
import abyss.lunarengine.spliner.Spliner;

import org.junit.jupiter.api.Test;

/**
 * The sine tables, splines and faders that the parts move by.
 */
class MotionTest
{
	private static int entry(double[] p, int index)
	{
		Sinatra sinatra = Sinatra.getInstance(p);
		sinatra.setIndex(index);
		return sinatra.getNextValue(0);
	}

	@Test
	void sinatraGivesTheValuesThePartsStopOn()
	{
		// These are the last entries (index 35) of 36-entry tables. The bounce part's ball rests
		// on -23.
		assertEquals(-23, entry(new double[] { 36, 1, 550, 2.5, 270, 360 }, 35));
		assertEquals(-27, entry(new double[] { 36, 1, 650, 2.5, 270, 360 }, 35));
		assertEquals(-748, entry(new double[] { 36, 1, 750, 2.5, 180, 270 }, 35));
		// Two waves add; a wave wraps back to its start angle past its end: 0..180 gives humps.
		assertEquals(100 + 50, entry(new double[] { 10, 2, 100, 90, 0, 360, 50, 90, 0, 360 }, 1));
		assertEquals(100, entry(new double[] { 4, 1, 100, 90, 0, 180 }, 3));

		// With playmode 1 the index stops at the last entry instead of wrapping: the 300th step of
		// 1 still leaves it at 299, which reads 900.
		Sinatra slide = Sinatra.getInstance(new double[] { 300, 1, 900, 0.3, 0, 90 });
		slide.playmode = 1;
		for (int i = 0; i < 299; i++)
			slide.getNextValue(1);
		assertEquals(900, slide.getNextValue(1));
		assertEquals(299, slide.getIndex());
	}

	@Test
	void sinatraIndicesWrapAndTheDeltaWalkStartsAtTheIndex()
	{
		// Entries 0, 100, 0, -99: (int) (sum + 0.5) truncates -99.5 to -99.
		Sinatra sinatra = Sinatra.getInstance(new double[] { 4, 1, 100, 90, 0, 360 });
		// getNextValue steps first and then reads: 3 reads entry 3, and 2 more wrap 5 to entry 1.
		assertEquals(-99, sinatra.getNextValue(3));
		assertEquals(100, sinatra.getNextValue(2));
		assertEquals(1, sinatra.getIndex());
		// The delta walk starts at index 1 and moves apart from it. Two steps reach entry 3 (-99),
		// and one more wraps to entry 0, while the index stays 1.
		assertEquals(-99, sinatra.getNextDeltaValue(2));
		assertEquals(0, sinatra.getNextDeltaValue(1));
		assertEquals(0, sinatra.getDeltaIndex());

		// getNextValue and beginRender restart the delta walk at the index; a clone walks alone.
		Sinatra clone = sinatra.clone();
		// Reading with step 0 restarts the delta walk at index 1, so one delta step reads entry 2,
		// which is 0.
		sinatra.getNextValue(0);
		assertEquals(0, sinatra.getNextDeltaValue(1));
		// The clone, cloned at index 1, moves to 2 and its delta step reads entry 3. The original
		// still sits at 1.
		clone.move(1);
		clone.beginRender();
		assertEquals(-99, clone.getNextDeltaValue(1));
		assertEquals(1, sinatra.getIndex());
	}

	@Test
	void splinerStopsAtItsEndAndReadsDoNotMoveIt()
	{
		Spliner spliner = Spliner.getInstance(new int[] { 2, 2, 10, 0, 0, 50, 100, 100, 0, 4, 100, 0, 120, 0, 140, 0 });
		spliner.beginRender();
		// Five steps in after beginRender reads the point (50, 50). A second beginRender goes
		// back, so step 0 reads x 0.
		Point2D middle = spliner.getNextValue(5);
		assertEquals(50, middle.x);
		assertEquals(50, middle.y);
		spliner.beginRender();
		assertEquals(0, spliner.getNextValue(0).x);

		// Moving far past the end leaves the read on the last point, (140, 0).
		spliner.move(1000);
		spliner.beginRender();
		Point2D end = spliner.getNextValue(1);
		assertEquals(140, end.x);
		assertEquals(0, end.y);
	}

	@Test
	void lordFaderRunsFromOneColourToTheOther()
	{
		LordFader fader = new LordFader(0x102030, 0xf0e0d0, 5);
		assertEquals(0x102030, fader.getCurrentColor());
		// Entry 2 of five is halfway in each channel: 0x10 + 0xf0, 0x20 + 0xe0 and 0x30 + 0xd0
		// each give 0x100, and half of that is 0x80.
		assertEquals(0x8080 + 0x800000, fader.colors[2]);
		fader.fade(100);
		assertEquals(0xf0e0d0, fader.getCurrentColor());
	}
}
