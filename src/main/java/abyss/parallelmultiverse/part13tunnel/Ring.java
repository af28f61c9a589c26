package abyss.parallelmultiverse.part13tunnel;

/**
 * One ring of the tunnel: its centre, place in the radius table, radius and angle offsets, and
 * the screen points last drawn for it (the next ring joins to them).
 */
public class Ring
{
	public int[] pointsX, pointsY;
	public int x, y, radiusIndex, radiusDelta, angleDelta;

	public Ring(int points)
	{
		pointsX=new int[points];
		pointsY=new int[points];
	}
}
