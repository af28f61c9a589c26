package abyss.parallelmultiverse.common;

import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.Point3D;
import abyss.lunarengine.tools.Random;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bobs cut loose from the cubes: each flies off sideways, falls, bounces on the bottom of the
 * screen and is dropped once it has left the screen at a side. vbi and addBob run on the vbi
 * thread while render runs on the workers, so all three are synchronized.
 */
public class BobsSpread {

    /** Size of the bobs drawn (ball08), for the bottom and the sides. */
    private static final int BOBSIZE = 8;
    /** Fixed point: 0.25 pixels per tick per tick. */
    private static final int GRAVITY = 1 << 10;
    private static final int BOTTOM = (Screen.screenSizeY - Screen.screenCenterY - BOBSIZE) << 12;
    private static final int LEFT = -(Screen.screenCenterX + BOBSIZE) << 12;
    private static final int RIGHT = (Screen.screenSizeX - Screen.screenCenterX) << 12;

    /** A bob on its way: position and speed in fixed point, from the screen centre. */
    private static class Spread {
        Point3D point;
        int x, y, speedX, speedY;
    }

    private final ArrayList<Spread> spreads = new ArrayList<Spread>();

    /**
     * Takes the point over; its dx, dy hold its offset from the screen centre.
     */
    public synchronized void addBob(Point3D point) {
        Spread spread = new Spread();
        spread.point = point;
        spread.x = point.dx << 12;
        spread.y = point.dy << 12;
        // 1 to 4 pixels a tick to the left or the right, never 0.
        spread.speedX = (int) ((1 + Random.random() * 3) * 4096);
        if (Random.random() < 0.5) {
            spread.speedX = -spread.speedX;
        }
        // 3 to 8 pixels a tick upwards.
        spread.speedY = -(int) ((3 + Random.random() * 5) * 4096);
        spreads.add(spread);
    }

    public synchronized void vbi() {
        Iterator<Spread> iterator = spreads.iterator();
        while (iterator.hasNext()) {
            Spread spread = iterator.next();
            spread.speedY += GRAVITY;
            spread.x += spread.speedX;
            spread.y += spread.speedY;
            if (spread.y > BOTTOM) {
                // Bounce, keeping three quarters of the speed.
                spread.y = BOTTOM;
                spread.speedY = -spread.speedY * 3 / 4;
            }
            if (spread.x < LEFT || spread.x >= RIGHT) {
                iterator.remove();
            } else {
                spread.point.dx = spread.x >> 12;
                spread.point.dy = spread.y >> 12;
            }
        }
    }

    public synchronized void render(Bob[] bobs) {
        for (Spread spread : spreads) {
            // From our own position, the same as the point's dx, dy after vbi.
            bobs[spread.point.data].render((spread.x >> 12) + Screen.screenCenterX,
                    (spread.y >> 12) + Screen.screenCenterY);
        }
    }
}
