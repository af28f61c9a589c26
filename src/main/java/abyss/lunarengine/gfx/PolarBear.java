package abyss.lunarengine.gfx;

/**
 * Polar to cartesian coordinates, angles in degrees.
 */
public class PolarBear
{
	public static int calcXint(int r, double degrees)
	{
		return (int) (r * Math.cos(Math.toRadians(degrees)));
	}

	public static int calcYint(int r, double degrees)
	{
		return (int) (r * Math.sin(Math.toRadians(degrees)));
	}
}
