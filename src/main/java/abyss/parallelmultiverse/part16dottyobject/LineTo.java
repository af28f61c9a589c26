/*
 * Pairs a 3D point with the color array for a line drawn to that point.
 */
package abyss.parallelmultiverse.part16dottyobject;

public class LineTo
  {
  public LinePoint3D linePoint3D;
  public int[] colors;

  public LineTo(LinePoint3D linePoint3D, int[] colors)
    {
    this.linePoint3D = linePoint3D;
    this.colors = colors;
    }
  }
