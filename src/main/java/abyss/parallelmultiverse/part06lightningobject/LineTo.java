package abyss.parallelmultiverse.part06lightningobject;

import abyss.parallelmultiverse.part16dottyobject.LinePoint3D;

/**
 * Helper type for linepoint3D drawing routine.
 */
public class LineTo 
{
	/** 3D point. */ 
	public LinePoint3D linePoint3D;
	
	/** Color. */
	public int colors[];

	/**
	 * Ctor
	 */
	public LineTo (LinePoint3D linePoint3D, int colors[])
	{
		this.linePoint3D = linePoint3D;
		// The array is stored as given, so callers passing the same array share it.
		this.colors = colors;
	}
}
