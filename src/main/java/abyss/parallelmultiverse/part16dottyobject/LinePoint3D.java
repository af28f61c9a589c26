package abyss.parallelmultiverse.part16dottyobject;

/**
 * Point of a Lineobject3D: source sx, sy, sz (as given, fixed point after createArrays) and the
 * results dx, dy (pixels from the screen centre) and dz (depth in pixels).
 */
public class LinePoint3D
  {
  public int sx, sy, sz;
  public int dx, dy, dz;

  public LinePoint3D(int x, int y, int z)
    {
    sx = x;
    sy = y;
    sz = z;
    }
  }
