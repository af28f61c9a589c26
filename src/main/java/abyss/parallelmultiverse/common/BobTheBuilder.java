package abyss.parallelmultiverse.common;

import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Point3D;

/**
 * Builds bob objects: cubes of bobs, and bobs recoloured into 256 frames from black to a colour.
 */
public class BobTheBuilder {

    /**
     * The points on the surface of an n x n x n grid, spacing pixels apart and centred on 0, all
     * enabled. Each point's data is the face it lies on (0..5); an edge point gets the first.
     */
    public static Bobs3D createCubes(int n, int spacing) {
        Bobs3D bobs3D = new Bobs3D();
        int inner = Math.max(n - 2, 0);
        bobs3D.points = new Point3D[n * n * n - inner * inner * inner];
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                for (int z = 0; z < n; z++) {
                    int face;
                    if (x == 0) {
                        face = 0;
                    } else if (x == n - 1) {
                        face = 1;
                    } else if (y == 0) {
                        face = 2;
                    } else if (y == n - 1) {
                        face = 3;
                    } else if (z == 0) {
                        face = 4;
                    } else if (z == n - 1) {
                        face = 5;
                    } else {
                        continue;
                    }
                    // (2i - (n - 1)) * spacing / 2 in fixed point, exact for odd and even n.
                    Point3D point = new Point3D((2 * x - n + 1) * spacing << 11,
                            (2 * y - n + 1) * spacing << 11, (2 * z - n + 1) * spacing << 11);
                    point.enabled = true;
                    point.data = face;
                    bobs3D.points[bobs3D.arrayIndex++] = point;
                }
            }
        }
        return bobs3D;
    }

    /**
     * Rebuilds the bob as 256 frames of frame 0's shape, frame k in the colour faded from black
     * (frame 0) to color (frame 255). Transparent pixels stay transparent.
     */
    public static void reColorFade(Bob bob, int color) {
        int[] shape = bob.bobdata[0];
        int[] colors = new LordFader(0, color, 256).colors;
        int[][] bobdata = new int[256][shape.length];
        for (int k = 0; k < bobdata.length; k++) {
            for (int i = 0; i < shape.length; i++) {
                if ((shape[i] >>> 24) != 0) {
                    bobdata[k][i] = 0xFF000000 | colors[k];
                }
            }
        }
        bob.bobdata = bobdata;
    }
}
