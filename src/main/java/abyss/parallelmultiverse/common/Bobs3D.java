package abyss.parallelmultiverse.common;

import abyss.lunarengine.gfx.Object2D;
import abyss.lunarengine.gfx.Point3D;

/**
 * An Object2D made of Point3D points, each drawn as a bob. Only the enabled points are turned;
 * a disabled point keeps the dx, dy it was given.
 */
public class Bobs3D extends Object2D {

    public Point3D[] points;
    /** How many entries of points are in use. */
    public int arrayIndex;

    private final int[] result = new int[3];

    @Override
    public void rotateCALC() {
        beginRotation();
        for (int i = 0; i < arrayIndex; i++) {
            Point3D point = points[i];
            if (point.enabled) {
                rotate(point.x, point.y, point.z, result);
                point.dx = result[0];
                point.dy = result[1];
                point.dz = result[2] >> 12;
            }
        }
    }
}
