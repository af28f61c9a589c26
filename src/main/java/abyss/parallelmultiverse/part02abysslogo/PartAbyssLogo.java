/*
 * Animates a logo that fades in block by block and is drawn as a perspective-mapped quad whose
 * corners follow spline paths. precalc loads the image, builds 24 brightness levels of it, and
 * sets up the bob frames, sine waves, splines, background fader and quad. initialize must run
 * after precalc because it configures the quad that precalc creates. Each vbi call advances the
 * counters and positions. worker2 then places the quad corners and rewrites the visible logo
 * pixels, and worker3 clears the screen and maps those pixels through the quad's projected
 * corners.
 */
package abyss.parallelmultiverse.part02abysslogo;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.LunarEngineTools;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.BobFactory;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Point2D;
import abyss.lunarengine.gfx.Quad;
import abyss.lunarengine.sinatra.Sinatra;
import abyss.lunarengine.spliner.Spliner;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

/**
 * !abyss!
 */
public class PartAbyssLogo extends APart
{

    /**
     * background color
     */
    public final static int BACKGROUNDCOLOR    = 0xB16;

    /**
     * enable spliner?
     */
    public boolean          enableSpliner;
    /**
     * Number of vbi calls to wait between fade steps; with 30 the counter must fall from 30 below
     * zero, so logoFadeDelta steps once every 31 calls.
     */
    public int              logoFadeSleep;
    /**
     * Added to logoFadeDelta at each fade step; 1 raises the shade indexes and brightens the logo,
     * while a negative value would lower them.
     */
    public int              logoFadeDirection;
    /**
     * When set, vbi grows focus2 of the quad by about a three-hundredth per call until it reaches
     * 100000.
     */
    public boolean          logoFadeout;
    /**
     * When set, vbi advances the background fader one step per call; otherwise the clear colour is
     * not advanced.
     */
    public boolean          enableBackgroundFader;

    /**
     * Logo corners in fixed point; worker2 overwrites the x and y of vo for each corner from the
     * splines, and drawLogo reads the projected corners from to.
     */
    public Quad             quadLogo;

    /**
     * Fixed point shift used in calculations.
     */
    private final static int SHIFT             = 12;

    /**
     * Fade in logo.
     */
    private int               logoFadePoint    = 0;

    /**
     * Current fading position - make it negative first so logo is really not visible.
     */
    private volatile int      logoFadeDelta    = -24;

    /**
     * Main background fader.
     */
    private LordFader         faderBackground;

    /**
     * Bob for logo fading.
     */
    private Bob               bobFade;

    /**
     * Bob data - needed for sine wave reference.
     */
    private int[][]           bobData;

    /**
     * BufferedImage of abyss logo.
     */
    private BufferedImage     bufferedImageAbysslogo;

    /**
     * Logo data.
     */
    private int[]             dataAbysslogo;

    /**
     * Logo data shaded.
     */
    private int[][]           dataAbysslogoShaded;

    /**
     * Logo width.
     */
    private int               logoWidth;

    /**
     * Logo height.
     */
    private int               logoHeight;

    /**
     * Number of precalculated shades of the logo.
     */
    private final static int  LOGOSHADECOUNT   = 24;

    /**
     * Sine wave 1 - X transform.
     */
    private Sinatra           sinatraX1;

    /**
     * Sine wave 2 - X transform.
     */
    private Sinatra           sinatraX2;

    /**
     * Sine wave 1 - Y transform.
     */
    private Sinatra           sinatraY1;

    /**
     * Sine wave 2 - Y transform.
     */
    private Sinatra           sinatraY2;

    /**
     * Spliners.
     */
    private Spliner[]         spliner;

    /**
     * Spline index offset.
     */
    private int               splineIndexOffset;

    /**
     * Quad steps for scaling X.
     */
    private int               renderLogoStepsX = 1300;

    /**
     * Quad steps for scaling Y.
     */
    private int               renderLogoStepsY = 1300;

    /**
     * Delta X for original logo data.
     */
    private int               renderLogoDeltaX;

    /**
     * Delta Y for original logo data.
     */
    private int               renderLogoDeltaY;

    /**
     * Reused point for spliner location.
     */
    private Point2D           point2D;

    /**
     * Current bob data frame used for fading a logo block.
     */
    private int[]             bobDataFrame;

    /**
     * Runs the part on its own: precalc must come before initialize, which uses the quad precalc
     * builds, and enableSpliner is set afterwards because initialize clears it.
     */
    public static void main(final String[] args)
    {
        try
        {
            LunarEngine.initializeEngine();

            PartAbyssLogo partAbyssLogo = new PartAbyssLogo();

            partAbyssLogo.precalc();
            partAbyssLogo.initialize();

            LunarEngine.setActivePart(partAbyssLogo);

            /* enable spliner as we are demo coding and only we are interested in it */
            partAbyssLogo.enableSpliner = true;

            LunarEngine.startEngine();
        }
        catch (Throwable throwable)
        {
            LunarEngine.throwableHandler(throwable);
        }
    }

    /**
     * Builds all data the per-frame methods read; it has to run once before initialize, vbi or the
     * workers.
     */
    public void precalc()
    {
        int factor;
        int pixel;
        int red;
        int green;
        int blue;
        Image imageAbyssLogo;
        int halfLogoWidth;
        int halfLogoHeight;
        int[] point0;
        int[] point1;
        int[] point2;
        int[] point3;

        // Fades the background from colour 0 to BACKGROUNDCOLOR, advanced by vbi only while
        // enableBackgroundFader is set.
        faderBackground = new LordFader(0, BACKGROUNDCOLOR, 210);

        bobFade = BobFactory.createBob(PartAbyssLogo.class, "/data/LogoFadeBob/");
        bobFade.enabled = true;
        bobFade.animdelay = 0;
        // Frames of the fade bob; worker2 picks one frame per 32x32 logo block and reads its low
        // byte per pixel as a fade offset.
        bobData = bobFade.bobdata;

        sinatraX1 = Sinatra.getInstance(new double[] { 900, 2, 4.5,
                        0.4, 0, 360, 4, 4, 0, 360 });

        sinatraX2 = Sinatra.getInstance(new double[] { 720, 2, 4,
                        0.5, 0, 360, 4.5, 4, 0, 360 });

        sinatraY1 = Sinatra.getInstance(new double[] { 720, 2, 4.5,
                        0.5, 0, 360, 4, 6, 0, 360 });

        sinatraY2 = Sinatra.getInstance(new double[] { 1800, 2, 4.5,
                        0.4, 0, 360, 4, 5, 0, 360 });

        // vbi and worker2 index spliner[i + splineIndexOffset] for i from 0 to 3, so with four
        // entries the offset has to stay 0.
        spliner = new Spliner[4];

        // Each spliner traces the screen path of one logo corner; worker2 turns its point into
        // that corner's x and y relative to the screen centre.
        spliner[0] = Spliner.getInstance(new int[] { 2, 6, 690, 310, 344, 320, 215, 170, 65,
                        160, 170, 65, 163, 405, 320, 215, 160, 320, 215, 456, 45, 671, 386, 110,
                        671, 386, 935, 760, 885, 288, 160, 885, 288, 849, -52, 413, 197, 110, 413,
                        197, -68, 459, 369, 282 });
        spliner[1] = Spliner.getInstance(new int[] { 2, 6, 690, 1312, 220, 1349, 247, 1370, 265,
                        160, 1370, 265, 1628, 455, 1120, 315, 160, 1120, 315, 220, 90, 779, 169,
                        260, 779, 169, 1934, 358, 1210, 87, 60, 1210, 87, 883, -8, 1646, 148, 60,
                        1646, 148, 2044, 229, 1438, 200 });
        spliner[2] = Spliner.getInstance(new int[] { 2, 6, 690, 1312, 860, 1158, 761, 912, 796,
                        240, 912, 796, 522, 849, 1134, 697, 110, 1134, 697, 1367, 643, 1352, 301,
                        160, 1352, 301, 1329, -27, 1070, 524, 110, 1070, 524, 872, 983, 1723, 970,
                        80, 1723, 970, 2011, 965, 1252, 749 });
        spliner[3] = Spliner.getInstance(new int[] { 2, 6, 690, 608, 860, 580, 973, 420, 965,
                        160, 420, 965, -50, 880, 291, 655, 160, 291, 655, 549, 473, 683, 604, 110,
                        683, 604, 1050, 933, 800, 944, 160, 800, 944, -18, 1020, 656, 728, 110,
                        656, 728, 1154, 515, 730, 932 });

        /* customize logo bitmap */
        imageAbyssLogo = LunarEngineTools.createImage(jFrame, "data/abyss_704x640.png");

        logoWidth = imageAbyssLogo.getWidth(null);
        logoHeight = imageAbyssLogo.getHeight(null);

        // An int RGB image is used so that its raster can be read directly as packed 0xRRGGBB
        // ints.
        bufferedImageAbysslogo = new BufferedImage(logoWidth, logoHeight,
                        BufferedImage.TYPE_INT_RGB);

        /* shortcuts to internal data */
        dataAbysslogo = ((DataBufferInt) bufferedImageAbysslogo.getRaster().getDataBuffer())
                        .getData();

        // Drawing into the buffered image fills dataAbysslogo, because that array is the image's
        // own pixel storage.
        bufferedImageAbysslogo.getGraphics().drawImage(imageAbyssLogo, 0, 0, jFrame);

        // Only the pixel array is kept; the image objects are not needed after this.
        imageAbyssLogo = null;
        bufferedImageAbysslogo = null;

        /* fixed point stuff */
        renderLogoDeltaX = (logoWidth << SHIFT) / renderLogoStepsX;
        // Source step per output step in fixed point: for a 704 pixel wide logo, (704 << 12) /
        // 1300 = 2218, about 0.54 of a source pixel, so each source pixel is sampled about twice.
        renderLogoDeltaY = (logoHeight << SHIFT) / renderLogoStepsY;

        pixel = factor = red = green = blue = 0;

        dataAbysslogoShaded = new int[LOGOSHADECOUNT][];

        for (int i = 0; i < (LOGOSHADECOUNT - 1); i++)
        {
            // Shades 0 to 22 scale each channel by 256 * i / 24; shade 0 uses factor 0 and is
            // black, and shade 12 uses factor 128, half brightness.
            factor = (256 * i) / LOGOSHADECOUNT;

            dataAbysslogoShaded[i] = new int[dataAbysslogo.length];

            for (int y = 0; y < logoHeight; y++)
            {
                for (int x = 0; x < logoWidth; x++)
                {
                    pixel = dataAbysslogo[x + y * logoWidth];

                    red = pixel & 0xff0000;
                    green = pixel & 0xff00;
                    blue = pixel & 0xff;

                    // For red the product can pass the int range (0xFF0000 * 234), but the low 32
                    // bits stay correct, and the shift and mask keep only bits that come from
                    // them.
                    red = (red * factor) >> 8 & 0xFF0000;
                    green = (green * factor) >> 8 & 0xFF00;
                    blue = (blue * factor) >> 8 & 0xFF;

                    pixel = red | green | blue;

                    dataAbysslogoShaded[i][x + y * logoWidth] = pixel;
                }
            }

            // The top shade, index 23, is an exact copy of the logo, so a fully faded-in pixel
            // shows its original colour.
            dataAbysslogoShaded[LOGOSHADECOUNT - 1] = new int[dataAbysslogo.length];

            for (int y = 0; y < logoHeight; y++)
            {
                for (int x = 0; x < logoWidth; x++)
                {
                    dataAbysslogoShaded[LOGOSHADECOUNT - 1][x + y * logoWidth] = dataAbysslogo[x
                                    + y * logoWidth];
                }
            }
        }

        /* clear logo data so we can see what happens */
        Arrays.fill(dataAbysslogo, 0);

        // Negative half sizes place the corners centred on the origin.
        halfLogoWidth = -(logoWidth >> 1);
        halfLogoHeight = -(logoHeight >> 1);

        /* generate initial logo quad */
        point0 = new int[] { halfLogoWidth  << SHIFT,
                                                          halfLogoHeight << SHIFT, (100 << SHIFT) * 2 };
        point1 = new int[] { (halfLogoWidth + logoWidth) << SHIFT,
                                                                   halfLogoHeight << SHIFT, -((100 << SHIFT) * 2) };
        point2 = new int[] { (halfLogoWidth + logoWidth) << SHIFT,
                                                                   (halfLogoHeight + logoHeight) << SHIFT, (100 << SHIFT) * 2 };
        point3 = new int[] { halfLogoWidth  << SHIFT,
                                                               (halfLogoHeight + logoHeight) << SHIFT, -((100 << SHIFT) * 2) };

        // Corners run top-left, top-right, bottom-right, bottom-left, matching drawLogo's left
        // edge from corner 0 to 3 and right edge from 1 to 2; z alternates between plus and minus
        // 200 in fixed point.
        quadLogo = new Quad(point0, point1, point2, point3);
    }

    /**
     * Resets run settings: splines off, a fade step of +1 every 31 vbi calls, an unrotated quad
     * and its focus values; quadLogo must already exist.
     */
    public void initialize()
    {
        enableSpliner = false;
        logoFadeSleep = 30;
        logoFadeDirection = 1;

        quadLogo.turnAlpha = 0;
        quadLogo.turnBeta = 0;
        quadLogo.turnGamma = 0;

        quadLogo.focus1 = 3000;
        quadLogo.focus2 = 3100;
    }

    public void vbi()
    {
        // logoFadePoint starts at 0, so the first call already steps the fade, moving
        // logoFadeDelta from -24 to -23; later steps follow every logoFadeSleep + 1 calls.
        if (--logoFadePoint < 0)
        {
            logoFadePoint = logoFadeSleep;

            logoFadeDelta += logoFadeDirection;
        }

        quadLogo.rotateVBI();

        if (logoFadeout && quadLogo.focus2 < 100000)
        {
            // Integer growth of one three-hundredth: 3100 becomes 3110, and the step grows as
            // focus2 does.
            quadLogo.focus2 += (quadLogo.focus2 / 300);
        }

        if (enableSpliner)
        {
            for (int i = 0; i < 4; i++)
            {
                spliner[i + splineIndexOffset].move(1);
            }
        }

        sinatraY1.move(1);
        sinatraY2.move(1);
        sinatraX1.move(1);
        sinatraX2.move(1);

        if (enableBackgroundFader)
        {
            faderBackground.fade(1);
        }
    }

    /**
     * Prepares the next frame: corner positions from the splines and new logo pixels from the bob
     * frames, sine waves and fade delta.
     */
    public void worker2()
    {
        int sinwaveIndex1;
        int sinwaveIndex2;
        int sinIndexY;
        int index;

        quadLogo.rotateCALC();

        sinatraY1.beginRender();
        sinatraY2.beginRender();
        sinatraX1.beginRender();
        sinatraX2.beginRender();

        for (int i = 0; i < 4; i++)
        {
            spliner[i + splineIndexOffset].beginRender();

            // The spline point is in screen coordinates, so subtracting the screen centre and
            // shifting gives the fixed point offset from the origin that the quad corners use.
            point2D = spliner[i + splineIndexOffset].getNextValue(1);

            quadLogo.vo[i][0] = (point2D.x - Screen.screenCenterX) << SHIFT;
            quadLogo.vo[i][1] = (point2D.y - Screen.screenCenterY) << SHIFT;
        }

        // sinIndexY is the average of the two Y waves, each raised by 8; together with the X1 wave
        // it selects a bob frame.
        sinIndexY = 8 + sinatraY1.getNextValue(0);
        sinIndexY += 8 + sinatraY2.getNextValue(0);

        sinIndexY >>= 1;

        // Starts the X1 delta walk at the wave's current index; each row restores it, so every row
        // samples the same run of X1 values while only the Y waves advance per row.
        sinatraX1.setDeltaIndex(sinatraX1.getIndex());

        // The limits are fixed at 640 rows and 704 columns in 32 pixel blocks, 20 by 22 blocks,
        // while i uses logoWidth as stride, so the logo is expected to be exactly that size.
        for (int y1 = 0; y1 < 640; y1 += 32)
        {
            sinwaveIndex1 = sinatraX1.getDeltaIndex();
            sinwaveIndex2 = sinatraX2.getDeltaIndex();

            for (int x1 = 0; x1 < 704; x1 += 32)
            {
                // One bob frame per block: the Y average plus the next X1 value (stepping 3 per
                // block) plus 8.
                bobDataFrame = bobData[sinIndexY + sinatraX1.getNextDeltaValue(3) + 8];

                for (int y2 = 0; y2 < 32; y2++)
                {
                    for (int x2 = 0; x2 < 32; x2++)
                    {
                        int i    = (x1 + x2) + (y2 + y1) * logoWidth;

                        // The bob's low byte plus logoFadeDelta selects the shade: byte 10 with
                        // delta -24 gives -14, clamped to 0 (black), and with delta 0 gives shade
                        // 10; as the delta rises each pixel moves towards shade 23.
                        index = (bobDataFrame[x2 + y2 * bobFade.bobSizeX] & 0xFF) + logoFadeDelta;

                        if (index < 0)
                        {
                            index = 0;
                        }
                        else if (index >= LOGOSHADECOUNT)
                        {
                            index = LOGOSHADECOUNT - 1;
                        }

                        dataAbysslogo[i] = dataAbysslogoShaded[index][i];
                    }
                }
            }

            sinatraX1.setDeltaIndex(sinwaveIndex1);
            sinatraX2.setDeltaIndex(sinwaveIndex2);

            // Advances both Y waves by two steps per block row to get the next row's frame base.
            sinIndexY = 8 + sinatraY1.getNextDeltaValue(2);
            sinIndexY += 8 + sinatraY2.getNextDeltaValue(2);

            sinIndexY >>= 1;
        }
    }

    /**
     * Maps dataAbysslogo through the quad's projected corners on a 1300 by 1300 grid: both edges
     * step down together, each row is stepped across between them, and every grid point writes its
     * nearest source pixel.
     */
    private void drawLogo()
    {
        int     y0;
        int     y1;
        int     deltaY0;
        int     deltaY1;
        int     stepY0;
        int     stepY1;
        int     stepLineY;

        int     x0;
        int     x1;
        int     deltaX0;
        int     deltaX1;
        int     stepX0;
        int     stepX1;
        int     stepLineX;

        int     ly;
        int     lx;

        int     pixelCountX;

        int     posPicX;
        int     posPicY;

        // Positions are 12-bit fixed point; the left edge runs from corner 0 to corner 3 and the
        // right edge from corner 1 to corner 2.
        x0 = quadLogo.to[0][0] << SHIFT;

            /* given we have a rectangle we can calc delta X0 */
        deltaX0 = (quadLogo.to[3][0] - quadLogo.to[0][0]) << SHIFT;
        stepX0 = deltaX0 / renderLogoStepsX;

        y0 = quadLogo.to[0][1] << SHIFT;
        deltaY0 = (quadLogo.to[3][1] - quadLogo.to[0][1]) << SHIFT;
        stepY0 = deltaY0 / renderLogoStepsY;

        x1 = quadLogo.to[1][0] << SHIFT;
        deltaX1 = (quadLogo.to[2][0] - quadLogo.to[1][0]) << SHIFT;
        stepX1 = deltaX1 / renderLogoStepsX;

        y1 = quadLogo.to[1][1] << SHIFT;
        deltaY1 = (quadLogo.to[2][1] - quadLogo.to[1][1]) << SHIFT;
        stepY1 = deltaY1 / renderLogoStepsY;

        // End of the source x walk: for a 704 pixel logo it is 1300 * 2218, and the last sample
        // 1299 * 2218 = 2881182 >> 12 = 703 stays inside the row.
        pixelCountX = renderLogoStepsX * renderLogoDeltaX;

        for (posPicY = 0; posPicY < (renderLogoStepsY * renderLogoDeltaY); posPicY += renderLogoDeltaY)
        {
            x0 += stepX0;
            lx = x0;

            x1 += stepX1;
            // The step across is recomputed per row because after projection the row can change
            // length and slope from top to bottom.
            stepLineX = (x1 - x0) / renderLogoStepsX;

            y0 += stepY0;
            ly = y0;

            y1 += stepY1;
            stepLineY = (y1 - y0) / renderLogoStepsY;

            for (posPicX = 0; posPicX < pixelCountX; posPicX += renderLogoDeltaX)
            {
                // Screen positions are offsets from the screen centre; neighbouring grid points
                // often land on the same screen pixel and simply overwrite it.
                LunarEngine.screendataToWork2[Screen.screenCenterXY
                                + (lx >> SHIFT)
                                + (ly >> SHIFT)
                                * Screen.screenSizeX] = dataAbysslogo[(posPicX >> SHIFT)
                                + (posPicY >> SHIFT) * logoWidth];

                lx += stepLineX;
                ly += stepLineY;
            }
        }
    }

    /**
     * Clears the reset buffer with the fader's current colour, then draws the logo into the work
     * buffer.
     */
    public void worker3()
    {
        Screen.screenClear(LunarEngine.screendataToReset, faderBackground.getCurrentColor());

        drawLogo();
    }

    public void rotateBuffers()
    {
        rotateBuffers5();
    }
}
