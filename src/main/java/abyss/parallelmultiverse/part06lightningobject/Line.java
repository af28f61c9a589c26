package abyss.parallelmultiverse.part06lightningobject;

/**
 * Represents a line with reference to points in linepoints3D array.
 */
public class Line 
{
	/**	Reference to index of point 1 in linepoint3D array. */
	public int pointIndex1;
	
	/**	Reference to index of point 2 in linepoint3D array.*/
	public int pointIndex2;
	
	/** Colors for line gradient. */
	public int colors[];
	
	/**
	 * Ctor
	 */
	public Line (int pointIndex1, int pointIndex2, int colors[])
	{
		// Indices are stored without a range check; they must be valid for the point array they
		// are used with.
		this.pointIndex1 = pointIndex1;
		this.pointIndex2 = pointIndex2;
		// The array itself is stored, not a copy, so later changes to it show up here.
		this.colors = colors;
	}
}
