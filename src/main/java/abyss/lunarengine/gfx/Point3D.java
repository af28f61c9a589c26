package abyss.lunarengine.gfx;

/**
 * A 3D point: source x, y, z in fixed point, results dx, dy (pixels from the screen centre) and
 * dz (depth in pixels).
 */
public class Point3D
{
	public int x, y, z;
	public int dx, dy, dz;
	public boolean enabled;
	/** What the point stands for, e.g. which colour bob draws it. */
	public int data;

	public Point3D(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
