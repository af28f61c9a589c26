package abyss.lunarengine.gfx;

/**
 * A set of 3D points that turns and is projected onto the screen. Source points vo are fixed
 * point; results to are whole pixels from the screen centre plus the rotated z in fixed point.
 */
public class Object2D
{
	public static Tools2D tools2D;

	public int[][] vo;
	public int[][] to;

	/** Angles in degrees about x, y and z, and what rotateVBI adds to them. */
	public double alpha, beta, gamma;
	public double turnAlpha, turnBeta, turnGamma;

	/** Projection: x * focus1 / (z + focus2 * 4096). */
	public int focus1, focus2;

	private double sinA, cosA, sinB, cosB, sinG, cosG;
	private long rotateFocus1, rotateDepth;

	public void rotateVBI()
	{
		alpha += turnAlpha;
		beta += turnBeta;
		gamma += turnGamma;
	}

	public void rotateCALC()
	{
		beginRotation();
		for (int i = 0; i < vo.length; i++)
			rotate(vo[i][0], vo[i][1], vo[i][2], to[i]);
	}

	/**
	 * Takes the current angles and focus for the rotate calls that follow.
	 */
	protected void beginRotation()
	{
		sinA = Math.sin(Math.toRadians(alpha));
		cosA = Math.cos(Math.toRadians(alpha));
		sinB = Math.sin(Math.toRadians(beta));
		cosB = Math.cos(Math.toRadians(beta));
		sinG = Math.sin(Math.toRadians(gamma));
		cosG = Math.cos(Math.toRadians(gamma));
		rotateFocus1 = focus1;
		rotateDepth = (long) focus2 << 12;
	}

	/**
	 * Rotates a fixed point point about x, then y, then z and projects it: result[0] and
	 * result[1] are pixels from the screen centre, result[2] the rotated z in fixed point.
	 */
	protected void rotate(int x, int y, int z, int[] result)
	{
		double y1 = y * cosA - z * sinA;
		double z1 = y * sinA + z * cosA;
		double x2 = x * cosB + z1 * sinB;
		long z2 = Math.round(z1 * cosB - x * sinB);
		long x3 = Math.round(x2 * cosG - y1 * sinG);
		long y3 = Math.round(x2 * sinG + y1 * cosG);
		long depth = z2 + rotateDepth;
		result[0] = (int) (x3 * rotateFocus1 / depth);
		result[1] = (int) (y3 * rotateFocus1 / depth);
		result[2] = (int) z2;
	}
}
