/*
 * Data holder for one edge: two indexes into a point list and the color array used to draw it.
 */
package abyss.parallelmultiverse.part16dottyobject;

public class Line
  {
  public int pointIndex1;
  public int pointIndex2;
  public int[] colors;

  public Line(int pointIndex1, int pointIndex2, int[] colors)
    {
    this.pointIndex1 = pointIndex1;
    this.pointIndex2 = pointIndex2;
    this.colors = colors;
    }
  }
