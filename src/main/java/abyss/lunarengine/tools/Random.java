package abyss.lunarengine.tools;

/**
 * Random numbers for the parts.
 */
public class Random
{
	/**
	 * @return a double in [0, 1)
	 */
	public static double random()
	{
		return Math.random();
	}
}
