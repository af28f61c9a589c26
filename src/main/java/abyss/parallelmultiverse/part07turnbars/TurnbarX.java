package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * A flat turnbar that covers what lies below it.
 */
public class TurnbarX extends Turnbar
{
	public TurnbarX(Bob bob, Sinatra position, Sinatra turn, int centre, boolean direction)
	{
		super(bob, position, turn, centre, direction, false, false);
	}
}
