package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * An upright turnbar that covers what lies below it.
 */
public class TurnbarY extends Turnbar
{
	public TurnbarY(Bob bob, Sinatra position, Sinatra turn, int centre, boolean direction)
	{
		super(bob, position, turn, centre, direction, true, false);
	}
}
