package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * An upright turnbar that adds its colours to what lies below it.
 */
public class TurnbarYA extends Turnbar
{
	public TurnbarYA(Bob bob, Sinatra position, Sinatra turn, int centre, boolean direction)
	{
		super(bob, position, turn, centre, direction, true, true);
	}
}
