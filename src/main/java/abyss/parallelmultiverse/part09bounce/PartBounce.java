/*
 * Runs one demo part: a grid of quads coloured from an eyeball image and lifted by a precomputed
 * sine surface, plus a ball bob moved through drop, bounce and exit curves with lightning under
 * it. precalc builds the fader, bob, pixel grid and sine table once; initialize resets positions,
 * cursors and flags; vbi then runs the per-frame state machine whose public flags start and stop
 * each phase, some raised here and others left for outside code. worker1 draws quads, lightning
 * and bob into screendataToWork2, and worker3 clears the reset buffer with the fading background
 * colour. main runs the part alone in that same order.
 */
package abyss.parallelmultiverse.part09bounce;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.LunarEngineTools;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.BobFactory;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Object2D;
import abyss.lunarengine.gfx.Tools2D;
import abyss.lunarengine.sinatra.Sinatra;
import abyss.lunarengine.tools.Random;
import abyss.parallelmultiverse.common.Quad2;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Vector;

public class PartBounce extends APart {
	public static final int BACKGROUNDCOLOR = 0x040701;

	public boolean eyeZoomIn;
	public boolean eyeZoomOut;
	public boolean ballDown1;
	public boolean ballDown2;
	public boolean ballUp;
	public boolean lightnig;
	public boolean eyeUp;
	public boolean bounceOut1, bounceOut2, bounceOut3;
	public int sinusIndex;
	private Bob bobBall;
	private int imageX, imageY;
	private int pointsX, pointsY;
	public static LordFader faderBackground;
	/* drawing stuff */
	private Tools2D tools2D;
	private BufferedImage bufferedImage;
	private int[] screendataEyeball;
	private Vector<Quad2> vecQuads;
	private Quad2 quad2;
	private Object2D object2D;
	/* sine stuff */
	private Sinatra sinatra;
	private int[][] sinus1;
	private Sinatra sinatraBallDown1, sinatraBallDown2, sinatraBallDown3;

	/********************************************************/
	/***************** Part Bounce Ball *********************/
	/********************************************************/
	public static void main(final String[] args) {
		try {
			LunarEngine.initializeEngine();
			APart partBounce = new PartBounce();
			partBounce.precalc();
			partBounce.initialize();
			LunarEngine.setActivePart(partBounce);
			LunarEngine.startEngine();
		} catch (Throwable throwable) {
			LunarEngine.throwableHandler(throwable);
		}
	}

	@Override
	public void precalc() {
		faderBackground = new LordFader(0xA0103, BACKGROUNDCOLOR, 120);
		/* bing bong */
		bobBall = BobFactory.createBob(PartBounce.class, "/data/BounceBall/");
		/* bounce an eyeball */
		Image image = LunarEngineTools.createImage(jFrame, "data/Eyeball.png");
		imageX = image.getWidth(null);
		imageY = image.getHeight(null);
		bufferedImage = new BufferedImage(imageX, imageY, BufferedImage.TYPE_INT_RGB);
		// The int array is the raster's own backing store, so drawing the image into its graphics
		// below fills screendataEyeball; only that array is kept, and both image references are
		// then dropped.
		screendataEyeball = ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData();
		bufferedImage.getGraphics().drawImage(image, 0, 0, jFrame);
		image = null;
		bufferedImage = null;
		/* sine stuff */
		sinatraBallDown1 = Sinatra.getInstance(new double[] { 36, 1, 550, 2.5, 270, 360 });
		sinatraBallDown2 = Sinatra.getInstance(new double[] { 36, 1, 650, 2.5, 270, 360 });
		sinatraBallDown3 = Sinatra.getInstance(new double[] { 36, 1, 750, 2.5, 180, 270 });
		int numberOfSinusFirstFrames = 180;
		int numberOfSinusSecondFrames = 10;
		int numberOfSinusThirdFrames = 10;
		int numberOfSinusFourthFrames = 10;
		int numberOfSinusFifthFrames = 10;
		int numberOfSinusSixthFrames = 10;
		double radius1 = 200, radius2 = radius1 * 2 / 3, radius3 = radius2 * 2 / 3, radius4 = radius3 * 2 / 3, radius5 = radius4 * 1 / 2;
		// 180 + 10 + 2 * 10 * 4 = 270 frames, each holding 71 sine samples.
		int numberOfSinusAllFrames = numberOfSinusFirstFrames + numberOfSinusSecondFrames + numberOfSinusThirdFrames * 2 + numberOfSinusFourthFrames * 2 + numberOfSinusFifthFrames * 2 + numberOfSinusSixthFrames * 2;
		sinus1 = new int[numberOfSinusAllFrames][71];
		double r;
		int frameIndex = 0;

		// The frames form one long rise, then up/down pairs whose amplitude shrinks (200, 133.3,
		// 88.9, 59.3, 29.6) and whose sign alternates, ending on a flat frame with radius 0.
		for (int i = 0; i < numberOfSinusFirstFrames; i++) {
			r = radius1 * i / numberOfSinusFirstFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = numberOfSinusSecondFrames - 1; i >= 0; i--) {
			r = radius1 * i / numberOfSinusSecondFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = 0; i < numberOfSinusThirdFrames; i++) {
			r = radius2 * i / numberOfSinusThirdFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, -r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = numberOfSinusThirdFrames - 1; i >= 0; i--) {
			r = radius2 * i / numberOfSinusThirdFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, -r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = 0; i < numberOfSinusFourthFrames; i++) {
			r = radius3 * i / numberOfSinusFourthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = numberOfSinusFourthFrames - 1; i >= 0; i--) {
			r = radius3 * i / numberOfSinusFourthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = 0; i < numberOfSinusFifthFrames; i++) {
			r = radius4 * i / numberOfSinusFifthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, -r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = numberOfSinusFifthFrames - 1; i >= 0; i--) {
			r = radius4 * i / numberOfSinusFifthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, -r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = 0; i < numberOfSinusSixthFrames; i++) {
			r = radius5 * i / numberOfSinusSixthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		for (int i = numberOfSinusSixthFrames - 1; i >= 0; i--) {
			r = radius5 * i / numberOfSinusSixthFrames;
			sinatra = Sinatra.getInstance(new double[] { 71, 1, r, 2.53, 180, 360 });
			for (int s = 0; s < 71; s++) {
				sinus1[frameIndex][s] = sinatra.getNextValue(1);
			}
			frameIndex++;
		}
		/* SETUP QUAD STUFF */
		pointsX = imageX + 1;
		// Like pointsX, one more vertex than pixels in each direction, so every pixel gets its own
		// quad and neighbouring quads share corners.
		pointsY = imageY + 1;
		object2D = new Object2D();
		// allocation :
		object2D.vo = new int[pointsX * pointsY][3];
		object2D.to = new int[pointsX * pointsY][3];
		// size config :
		int size = 12;
		// init :
		for (int y = 0; y < pointsY; y++)
			for (int x = 0; x < pointsX; x++) {
				// Vertices are 12 units apart and centred on the origin, shifted left by 12 into
				// fixed point; the middle coordinate is only a start value that vbi overwrites
				// every frame.
				object2D.vo[y * pointsX + x][0] = ((x * size) - (imageX * size / 2)) << 12;
				object2D.vo[y * pointsX + x][1] = 50 << 12;
				object2D.vo[y * pointsX + x][2] = ((y * size) - (imageY * size / 2)) << 12;
			}
		// quads stitching :
		vecQuads = new Vector<Quad2>();
		for (int y = 0; y < imageY; y++)
			for (int x = 0; x < imageX; x++) {
				// Corners go in order (x,y), (x+1,y), (x+1,y+1), (x,y+1) of the transformed
				// vertices, and the quad takes the colour of image pixel (x,y).
				vecQuads.add(new Quad2(object2D.to[y * pointsX + x], object2D.to[y * pointsX + x + 1], object2D.to[(y + 1) * pointsX + x + 1],
						object2D.to[(y + 1) * pointsX + x], screendataEyeball[y * imageX + x]));
			}
	}

	@Override
	public void initialize() {
		// The ball starts 64 pixels above the top edge, centred horizontally by the same 32 offset
		// used in every later setPos.
		bobBall.setPos(Screen.screenCenterX - 32, -64);
		bobBall.enabled = true;
		// Restarting the three curves here lets the part be initialised again and replay from the
		// beginning.
		sinatraBallDown1.setIndex(0);
		sinatraBallDown2.setIndex(0);
		sinatraBallDown3.setIndex(0);
		tools2D = new Tools2D();
		tools2D.lightningLineParts = 20;
		tools2D.rnd = 20;
		Object2D.tools2D = tools2D;
		object2D.focus1 = 0;
		object2D.focus2 = 1000;
		object2D.turnBeta = 1.5;
		sinusIndex = 0;
		// action enabling variables :
		eyeZoomIn = true;
		eyeZoomOut = false;
		ballDown1 = false;
		ballDown2 = false;
		ballUp = false;
		lightnig = false;
		eyeUp = false;
		bounceOut1 = false;
		bounceOut2 = false;
		bounceOut3 = false;
	}

	@Override
	public void vbi() {
		/* bounce an eyeball */
		for (int y = 0; y < pointsY; y++) {
			for (int x = 0; x < pointsX; x++) {
				// Each vertex height is 250 plus the current frame's samples for its column and
				// its row, so the grid may be at most 71 vertices wide and deep, i.e. an image of
				// at most 70 by 70 pixels.
				object2D.vo[y * pointsX + x][1] = (250 + (sinus1[sinusIndex][x] + sinus1[sinusIndex][y])) << 12;
			}
		}
		object2D.rotateVBI();
		if (eyeZoomIn) {
			// focus1 climbs in steps of 2 from 0, so it hits 700 exactly and starts the ball's
			// drop on that frame while the zoom carries on to 800.
			if (object2D.focus1 == 700) {
				ballDown1 = true;
			}
			if (object2D.focus1 < 800)
				object2D.focus1 += 2;
			else
				eyeZoomIn = false;
		}
		if (eyeZoomOut) {
			// The exact test needs focus1 to be a multiple of 4 when the zoom-out starts; from 800
			// it takes 200 frames.
			if (object2D.focus1 == 0) {
				eyeZoomOut = false;
			} else {
				object2D.focus1 -= 4;
			}
		}
		if (ballDown1) {
			// From -64 the ball falls one pixel a frame and reaches 20 after 84 frames.
			if (bobBall.getPosY() < 20)
				bobBall.setPos(Screen.screenCenterX - 32, bobBall.getPosY() + 1);
			else
				ballDown1 = false;
		}
		if (ballDown2) {
			int bobSinusYValue = sinatraBallDown1.getNextValue(1);
			bobBall.setPos(Screen.screenCenterX - 32, 570 + bobSinusYValue);
			// Each curve phase ends only when its cursor returns that exact value, and the ball
			// keeps the position set on that frame.
			if (bobSinusYValue == -23)
				ballDown2 = false;
		}
		if (ballUp) {
			if (bobBall.getPosY() > 20)
				bobBall.setPos(Screen.screenCenterX - 32, bobBall.getPosY() - 2);
			else
				ballUp = false;
		}
		if (eyeUp) {
			if (sinusIndex < sinus1.length - 1) {
				sinusIndex++;
				// Once the index passes 180, after the first rise of 180 frames, the lightning is
				// switched off.
				if (sinusIndex > 180) {
					lightnig = false;
				}
			} else {
				sinusIndex = 0;
				eyeUp = false;
			}
		}
		if (bounceOut1) {
			int bobSinusYValue = sinatraBallDown2.getNextValue(1);
			bobBall.setPos(Screen.screenCenterX - 32, 670 + bobSinusYValue);
			// Ending the first bounce-out starts the table replay and the ball's exit on the same
			// frame.
			if (bobSinusYValue == -27) {
				bounceOut1 = false;
				bounceOut2 = true;
				bounceOut3 = true;
			}
		}
		if (bounceOut2) {
			if (sinusIndex < sinus1.length - 1) {
				sinusIndex++;
			} else {
				sinusIndex = 0;
				bounceOut2 = false;
			}
		}
		if (bounceOut3) {
			int bobSinusYValue = sinatraBallDown3.getNextValue(1);
			// Subtracting the value from x and adding it to y moves the ball along a diagonal
			// until the value reaches -748.
			bobBall.setPos(Screen.screenCenterX - 32 - bobSinusYValue, 670 + bobSinusYValue);
			if (bobSinusYValue == -748) {
				bounceOut3 = false;
			}
		}
		// The background fade steps once per frame whatever phase is running.
		faderBackground.fade(1);
	}

	@Override
	public void worker1() {
		object2D.rotateCALC();
		// Quads, lightning and bob all draw into the same working buffer through static targets,
		// set here each frame before any drawing.
		tools2D.screendataWorking = LunarEngine.screendataToWork2;
		Bob.screendataToWork = LunarEngine.screendataToWork2;
		Quad2.tools2D = tools2D;
		Quad2.steps = 35;
		for (int i = 0; i < vecQuads.size(); i++) {
			this.quad2 = vecQuads.get(i);
			// Quads whose first transformed corner has z of 0 or more are drawn first, then those
			// below 0 over them, a two-pass order judged by that one corner.
			if (quad2.p1[2] >= 0) {
				quad2.drawFilled();
			}
		}
		for (int i = 0; i < vecQuads.size(); i++) {
			this.quad2 = vecQuads.get(i);
			if (quad2.p1[2] < 0) {
				quad2.drawFilled();
			}
		}
		// cyclone stuff
		if (lightnig) {
			tools2D.pixel = 0xe0e0d0;
			// Bolts start 32 pixels in from the bob's corner and end at a random x within 70
			// pixels either side, 170 or 180 pixels lower.
			int x = bobBall.getPosX() + 32;
			int y = bobBall.getPosY() + 32;
			tools2D.lightningLine(x, y, (int) (x + Random.random() * 140 - 70), y + 150 + 20);
			tools2D.lightningLine(x, y, (int) (x + Random.random() * 140 - 70), y + 150 + 20);
			tools2D.lightningLine(x, y, (int) (x + Random.random() * 140 - 70), y + 150 + 30);
			tools2D.lightningLine(x, y, (int) (x + Random.random() * 140 - 70), y + 150 + 30);
		}
		// bing bong :
		bobBall.render();
	}

	@Override
	public void worker3() {
		// Clears the buffer due for reset with the fader's colour for this frame.
		Screen.screenClear(LunarEngine.screendataToReset, faderBackground.getCurrentColor());
	}

	@Override
	public void rotateBuffers() {
		rotateBuffers5();
	}

}
