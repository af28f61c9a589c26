package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * A flat turnbar that adds its colours to what lies below it.
 */
public class TurnbarXA extends Turnbar
{
	public TurnbarXA(Bob bob, Sinatra position, Sinatra turn, int centre, boolean direction)
	{
		super(bob, position, turn, centre, direction, false, true);
	}
}
