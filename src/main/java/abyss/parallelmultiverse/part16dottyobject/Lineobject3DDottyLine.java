package abyss.parallelmultiverse.part16dottyobject;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Tools2D;

/**
 * Lineobject3D drawn as dotty lines, the lines near the ring's z brighter.
 */
public class Lineobject3DDottyLine extends Lineobject3D
  {
  /**
   * ringPosZ is a source z (pixels, before fixed point). A line's shade depth is half its view
   * depth plus its distance from ringPosZ, less half of DEPTH_RANGE: a line at the ring's z is at
   * least of its middle shade, one DEPTH_RANGE away is 128 shades darker.
   */
  public void render(Tools2D tools2D, int xOffset, int ringPosZ)
    {
    for (Line line : lines)
      {
      LinePoint3D p1 = points[line.pointIndex1];
      LinePoint3D p2 = points[line.pointIndex2];

      int ringDistance = Math.abs((p1.sz + p2.sz >> 13) - ringPosZ);
      tools2D.pixel = shade(line.colors, (p1.dz + p2.dz >> 2) + ringDistance - DEPTH_RANGE / 2);
      tools2D.dottyLine(p1.dx + xOffset, p1.dy + Screen.screenCenterY, p2.dx + xOffset, p2.dy + Screen.screenCenterY);
      }
    }
  }
