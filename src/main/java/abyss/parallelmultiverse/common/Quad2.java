package abyss.parallelmultiverse.common;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Tools2D;

/**
 * A filled quad whose corners are rows of an Object2D's results (pixels from the screen centre),
 * so it moves with that object. It is filled with lines from the p1-p4 edge to the p2-p3 edge.
 */
public class Quad2 {

    public static Tools2D tools2D;
    /** The quad is filled with steps + 1 lines. */
    public static int steps;

    public int[] p1, p2, p3, p4;
    private final int color;

    public Quad2(int[] p1, int[] p2, int[] p3, int[] p4, int color) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.color = color;
    }

    public void drawFilled() {
        tools2D.pixel = color;
        for (int s = 0; s <= steps; s++) {
            int x1 = p1[0] + (p4[0] - p1[0]) * s / steps;
            int y1 = p1[1] + (p4[1] - p1[1]) * s / steps;
            int x2 = p2[0] + (p3[0] - p2[0]) * s / steps;
            int y2 = p2[1] + (p3[1] - p2[1]) * s / steps;
            tools2D.lineClip(x1 + Screen.screenCenterX, y1 + Screen.screenCenterY,
                    x2 + Screen.screenCenterX, y2 + Screen.screenCenterY);
        }
    }
}
