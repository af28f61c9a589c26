/*
 * Runs a demo part in which two groups of coloured ball bobs, laid out as rotating cubes, slide
 * towards each other from the left and right. Each frame, worker1 and worker3 project and draw one
 * group each. They also record, for every 8-row band of the screen, how far that group reaches
 * horizontally: the rightmost x for group 1 and the leftmost x for group 2. vbi compares the other
 * group's points against the previous frame's reach; any point that has crossed it is disabled and
 * handed to the BobsSpread, which then draws it separately. The reach buffers are double-buffered
 * by swapping references at the start of each worker, so vbi always reads a completed frame.
 */
package abyss.parallelmultiverse.part11bobscubes;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.BobFactory;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Point3D;
import abyss.lunarengine.sinatra.Sinatra;
import abyss.parallelmultiverse.common.BobTheBuilder;
import abyss.parallelmultiverse.common.Bobs3D;
import abyss.parallelmultiverse.common.BobsSpread;

public class PartBobCubes extends APart {

    public static final int BACKGROUNDCOLOR = 0x50105;
    private Bob bobs1[];
    private Bob bobs2[];
    private Bobs3D bobs3d1;
    private Bobs3D bobs3d2;
    private BobsSpread bobBounce;
    private int[] cut1;
    private volatile int[] cut1Last;
    private int[] cut1Swap;
    private int[] cut2;
    private volatile int[] cut2Last;
    private int[] cut2Swap;
    private Sinatra sinatra;
    private boolean endOfSinus;
    public boolean fadeOut;
    private int moveSleep;
    private LordFader faderBackground;
    private int xDelta1;
    private int xDelta2;

    /**
     * Stand-alone entry point: precalc must run before initialize, which in turn must run before
     * the part is activated and the engine started, because initialize resets objects that precalc
     * creates.
     */
    public static void main(String[] args) {
        try {
            LunarEngine.initializeEngine();
            APart partBobCubes = new PartBobCubes();
            partBobCubes.precalc();
            partBobCubes.initialize();
            LunarEngine.setActivePart(partBobCubes);
            LunarEngine.startEngine();
        } catch (Throwable throwable) {
            LunarEngine.throwableHandler(throwable);
        }
    }

    @Override
    public void precalc() {
        faderBackground = new LordFader(0x40701, BACKGROUNDCOLOR, 120);
        sinatra = Sinatra.getInstance(new double[]{300, 1, 900, 0.3, 0, 90});
        sinatra.playmode = 1;

        // Six bobs per group, one per colour; a cube point's data field selects which of them
        // draws it, so it must lie in 0..5.
        bobs1 = new Bob[6];
        bobs2 = new Bob[6];
        for (int i = 0; i < bobs1.length; i++) {
            bobs1[i] = BobFactory.createBob(PartBobCubes.class, "/data/ball08/");
            bobs1[i].enabled = true;
            bobs1[i].animdelay = 0;
            bobs2[i] = BobFactory.createBob(PartBobCubes.class, "/data/ball08/");
            bobs2[i].enabled = true;
            bobs2[i].animdelay = 0;
            switch (i) {
                case 0:  BobTheBuilder.reColorFade(bobs1[i], 0xCF7F0F);
                         BobTheBuilder.reColorFade(bobs2[i], 0xCF7F0F);
                         break;
                case 1:  BobTheBuilder.reColorFade(bobs1[i], 0x8FAF5F);
                         BobTheBuilder.reColorFade(bobs2[i], 0x8FAF5F);
                         break;
                case 2:  BobTheBuilder.reColorFade(bobs1[i], 0x6F6F7F);
                         BobTheBuilder.reColorFade(bobs2[i], 0x6F6F7F);
                         break;
                case 3:  BobTheBuilder.reColorFade(bobs1[i], 0x8F4F0F);
                         BobTheBuilder.reColorFade(bobs2[i], 0x8F4F0F);
                         break;
                case 4:  BobTheBuilder.reColorFade(bobs1[i], 0xDFCF8F);
                         BobTheBuilder.reColorFade(bobs2[i], 0xDFCF8F);
                         break;
                case 5:  BobTheBuilder.reColorFade(bobs1[i], 0x5F2F4F);
                         BobTheBuilder.reColorFade(bobs2[i], 0x5F2F4F);
                         break;
            }
        }
        // One entry per 8-row band, matching the y >> 3 used when filling and reading these
        // arrays.
        cut1 = new int[Screen.screenSizeY >> 3];
        cut1Last = new int[Screen.screenSizeY >> 3];
        cut2 = new int[Screen.screenSizeY >> 3];
        cut2Last = new int[Screen.screenSizeY >> 3];

        bobs3d1 = BobTheBuilder.createCubes(8, 50);
        bobs3d2 = BobTheBuilder.createCubes(8, 50);
    }

    @Override
    public void initialize() {
        moveSleep = 3;
        for (int i = 0; i < cut1.length; i++) {
            // These sentinels leave group 1 reaching nowhere and group 2 reaching everywhere, so
            // vbi's crossing tests cannot fire before a real frame has been recorded.
            cut1[i] = Integer.MIN_VALUE / 2;
            cut1Last[i] = Integer.MIN_VALUE / 2;
        }
        for (int i = 0; i < cut2.length; i++) {
            cut2[i] = Integer.MAX_VALUE / 2;
            cut2Last[i] = Integer.MAX_VALUE / 2;
        }
        xDelta1 = -450;
        xDelta2 = 1230;
        sinatra.setIndex(0);
        endOfSinus = false;
        bobs3d1.turnAlpha = 1;
        bobs3d1.turnBeta = 0.5;
        bobs3d1.turnGamma = 0.3;
        bobs3d1.focus1 = 900;
        bobs3d1.focus2 = 900;
        bobs3d2.turnAlpha = 0.3;
        bobs3d2.turnBeta = 0.8;
        bobs3d2.turnGamma = 0.5;
        // Group 2 shares group 1's focus, but its start angles and turn speeds differ, so the two
        // cubes never rotate in step.
        bobs3d2.focus1 = bobs3d1.focus1;
        bobs3d2.focus2 = bobs3d1.focus2;
        bobs3d2.alpha = 45;
        bobs3d2.beta = 45;
        bobs3d2.gamma = 45;
        bobBounce = new BobsSpread();
        fadeOut = false;
    }

    @Override
    public void vbi() {
        bobBounce.vbi();
        bobs3d1.rotateVBI();
        bobs3d2.rotateVBI();
        // During fade-out both cubes' focus1 shrinks by 7 per tick until it is no longer positive.
        if (fadeOut) {
            if (bobs3d1.focus1 > 0) {
                bobs3d1.focus1 -= 7;
            }
            if (bobs3d2.focus1 > 0) {
                bobs3d2.focus1 -= 7;
            }
        }

        int i;
        // A group 2 point that lies left of group 1's rightmost reach in its band has hit group 1.
        // For example, with cut1Last[y] = 40, dx = -350 and xDelta2 = 380, x = 30 < 40, so the
        // point is removed.
        for (i = 0; i < bobs3d2.arrayIndex; i++) {
            if (bobs3d2.points[i].enabled) {
                int y = (bobs3d2.points[i].dy + Screen.screenCenterY) >> 3;
                int x = bobs3d2.points[i].dx + xDelta2;
                if (x < cut1Last[y]) {
                    bobs3d2.points[i].enabled = false;
                    // dx is overwritten with the shifted x so the point keeps its screen offset
                    // once BobsSpread draws it without the group offset.
                    bobs3d2.points[i].dx = x;
                    bobBounce.addBob(bobs3d2.points[i]);
                }
            }
        }

        for (i = 0; i < bobs3d1.arrayIndex; i++) {
            if (bobs3d1.points[i].enabled) {
                int y = (bobs3d1.points[i].dy + Screen.screenCenterY) >> 3;
                int x = bobs3d1.points[i].dx + xDelta1;
                // This is the mirror test for group 1: a point right of group 2's leftmost reach
                // in its band is knocked off.
                if (x > cut2Last[y]) {
                    bobs3d1.points[i].enabled = false;
                    bobs3d1.points[i].dx = x;
                    bobBounce.addBob(bobs3d1.points[i]);
                }
            }
        }

        // While the Sinatra sequence runs, the groups are placed symmetrically. At the value 900
        // they stand at -300 and +300, and the sequence stops.
        if (!endOfSinus) {
            i = sinatra.getNextValue(1);
            endOfSinus = (i == 900);
            //slide both cube groups towards each other
            xDelta1 = -1200 + i;
            xDelta2 = 1200 - i;
        } else {
            // After that, the groups creep one pixel closer every 6 ticks (the first step comes
            // after 3) until xDelta2 reaches 200.
            moveSleep--;
            if (moveSleep == 0) {
                if (xDelta2 > 200) {
                    moveSleep = 6;
                    xDelta1++;
                    xDelta2--;
                }
            }
        }

        faderBackground.fade(1);
    }

    private Point3D worker1_point3D;
    @Override
    public void worker1() {
        // Swapping makes the buffer just filled visible to vbi through the volatile cut1Last; the
        // old one is then reused and reset below.
        cut1Swap = cut1Last;
        cut1Last = cut1;
        cut1 = cut1Swap;

        //Rotate bobs3d1
        bobs3d1.rotateCALC();

        //render bobs into the second work buffer
        Bob.screendataToWork = LunarEngine.screendataToWork2;

        //reset cut buffer1
        for (int i = 0; i < cut1.length; i++) {
            cut1[i] = Integer.MIN_VALUE / 2;
        }

        int bobIndex = 0;
        int xDelta1R = xDelta1 + Screen.screenCenterX;
        for(int i = 0;i < bobs3d1.arrayIndex;i ++) {
            worker1_point3D = bobs3d1.points[i];
            if (worker1_point3D.enabled) {
                //draw bob
                bobIndex = worker1_point3D.data;
                //scale intensity between 0 and 255 based on distance
                int z = (475 - worker1_point3D.dz) >> 2;
                if (z > 255) {
                    bobs1[bobIndex].frame = 255;
                } else if (z < 0) {
                    bobs1[bobIndex].frame = 0;
                } else {
                    bobs1[bobIndex].frame = z;
                }
                // Screen x includes the group offset and the centre, so the reach stored below is
                // in screen pixels until it is converted afterwards.
                int x = worker1_point3D.dx + xDelta1R;
                int y = worker1_point3D.dy + Screen.screenCenterY;
                bobs1[bobIndex].render(x, y);

                y = y >> 3;
                // Keep the rightmost x per band; a band no bob reaches stays below any x, halved
                // so the shift cannot overflow.
                if (cut1[y] < x) {
                    cut1[y] = x;
                }
            }
        }

        for (int i = 0; i < cut1.length; i++) {
            // Converting to centre-relative coordinates matches vbi, which compares these values
            // against dx + xDelta without the screen centre.
            cut1[i] -= Screen.screenCenterX;
        }

        // Balls knocked off group 2 are drawn with group 1's bobs, in whatever colour their data
        // index selects there.
        bobBounce.render(bobs1);
    }

    private Point3D worker3_point3D;

    @Override
    public void worker3() {
        // This is the same swap as in worker1, here for group 2's leftmost-reach buffer read by
        // vbi.
        cut2Swap = cut2Last;
        cut2Last = cut2;
        cut2 = cut2Swap;

        //Rotate bobs3d2
        bobs3d2.rotateCALC();

        Bob.screendataToWork = LunarEngine.screendataToWork2;

        //reset cut buffer2
        for (int i = 0; i < cut2.length; i++) {
            cut2[i] = Integer.MAX_VALUE / 2;
        }

        int bobIndex = 0;
        int xDelta2R = xDelta2 + Screen.screenCenterX;
        for(int i = 0;i < bobs3d2.arrayIndex;i ++) {
            worker3_point3D = bobs3d2.points[i];
            if (worker3_point3D.enabled) {
                //draw bob
                bobIndex = worker3_point3D.data;
                //scale intensity between 0 and 255 based on distance
                int z = (475 - worker3_point3D.dz) >> 2;
                if (z > 255) {
                    bobs2[bobIndex].frame = 255;
                } else if (z < 0) {
                    bobs2[bobIndex].frame = 0;
                } else {
                    bobs2[bobIndex].frame = z;
                }
                // This is group 2's screen x, which starts right of centre and moves left as
                // xDelta2 falls.
                int x = worker3_point3D.dx + xDelta2R;
                int y = worker3_point3D.dy + Screen.screenCenterY;
                bobs2[bobIndex].render(x, y);

                y = y >> 3;
                // Keep the leftmost x per band; a band no bob reaches stays above any x, halved
                // so the shift cannot overflow.
                if (cut2[y] > x) {
                    cut2[y] = x;
                }
            }
        }

        for (int i = 0; i < cut2.length; i++) {
            cut2[i] -= Screen.screenCenterX;
        }

        // Balls that have left group 1 are drawn with group 2's bobs. Then the reset screen buffer
        // is cleared to the fader's current background colour.
        bobBounce.render(bobs2);
        Screen.screenClear(LunarEngine.screendataToReset, faderBackground.getCurrentColor());
    }

    @Override
    public void rotateBuffers() {
        // Delegates buffer rotation to the base class's five-buffer variant.
        rotateBuffers5();
    }

}
