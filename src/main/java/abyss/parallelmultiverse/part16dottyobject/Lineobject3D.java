package abyss.parallelmultiverse.part16dottyobject;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Object2D;
import abyss.lunarengine.gfx.Tools2D;

import java.util.ArrayList;

/**
 * Object of points joined by lines, rotated by Object2D and drawn as lightning lines shaded by
 * depth.
 */
public class Lineobject3D extends Object2D
  {
  /**
   * Depth in pixels, either way, over which the shades are spread; the object is about this deep.
   */
  protected static final int DEPTH_RANGE = 700;

  public LinePoint3D[] points;
  protected Line[] lines;

  private ArrayList<LinePoint3D> pointList = new ArrayList<LinePoint3D>();
  private ArrayList<Line> lineList = new ArrayList<Line>();
  private int[] result = new int[3];

  public int addPoint(LinePoint3D point)
    {
    pointList.add(point);
    return pointList.size() - 1;
    }

  public LinePoint3D getPoint(int i)
    {
    return pointList.get(i);
    }

  public void addLine(Line line)
    {
    lineList.add(line);
    }

  /**
   * Fixes the points and lines added so far and turns the source coordinates into fixed point.
   */
  public void createArrays()
    {
    points = pointList.toArray(new LinePoint3D[0]);
    lines = lineList.toArray(new Line[0]);

    for (LinePoint3D point : points)
      {
      point.sx <<= 12;
      point.sy <<= 12;
      point.sz <<= 12;
      }
    }

  @Override
  public void rotateCALC()
    {
    beginRotation();
    for (LinePoint3D point : points)
      {
      rotate(point.sx, point.sy, point.sz, result);
      point.dx = result[0];
      point.dy = result[1];
      point.dz = result[2] >> 12;
      }
    }

  public void render(Tools2D tools2D, int xOffset)
    {
    for (Line line : lines)
      {
      LinePoint3D p1 = points[line.pointIndex1];
      LinePoint3D p2 = points[line.pointIndex2];

      tools2D.pixel = shade(line.colors, p1.dz + p2.dz >> 1);
      tools2D.lightningLine(p1.dx + xOffset, p1.dy + Screen.screenCenterY, p2.dx + xOffset, p2.dy + Screen.screenCenterY);
      }
    }

  /**
   * The shade of colors for a depth in pixels: -DEPTH_RANGE (near) gives the brightest entry 255,
   * 0 the middle entry 128, +DEPTH_RANGE (far) entry 0.
   */
  protected static int shade(int[] colors, int depth)
    {
    int index = 128 - depth * 128 / DEPTH_RANGE;
    return colors[Math.max(0, Math.min(255, index))];
    }
  }
