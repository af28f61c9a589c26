/*
 * Turns a texture image into a waving 3D carpet: every pixel becomes a flat-coloured quad on a
 * grid lying in the x-z plane, and each frame the grid heights are set from two sinatra waves
 * before Object2D rotates and projects it. precalc must run first, since it needs jFrame to load
 * the image and builds the vertices and quads that initialize, vbi and worker1 use. vbi raises
 * focus1, writes the heights and calls rotateVBI; worker1 runs rotateCALC and fills every quad
 * into one of two screen buffers, while worker3 clears the buffer awaiting reset to 0.
 */
package abyss.parallelmultiverse.part12eyewave;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.LunarEngineTools;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Object2D;
import abyss.lunarengine.gfx.Tools2D;
import abyss.lunarengine.sinatra.Sinatra;
import abyss.parallelmultiverse.common.Quad2;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Vector;

public class PartEyeWave extends APart
{
	// 1=draw to screendataToWork, otherwise screendataToWork2
	public int renderScreen;

	// fixed-point shift
	private final static int SHIFT=12;

	// graphic
	private Tools2D tools2D;
	/**
	 * Image size in pixels; the vertex grid is one larger each way, so pointsX corners bound
	 * eyeballX quads per row.
	 */
	private int eyeballX, eyeballY, pointsX, pointsY;
	private BufferedImage bufferedImage;
	private int[] eyeball;
	private Vector<Quad2> vecQuads;

	// 3D waveform
	private Object2D object2D;
	private Sinatra sinatraX, sinatraY;

	public static void main(String[] args)
	{
		try
		{
			LunarEngine.initializeEngine();

			// multithreaded part
			APart partEyeWave=new PartEyeWave();
			partEyeWave.precalc();
			partEyeWave.initialize();
			LunarEngine.setActivePart(partEyeWave);
			LunarEngine.startEngine();
		}
		catch(Throwable tx)
		{
			LunarEngine.throwableHandler(tx);
		}
	}

	@Override
	public void precalc()
	{
		tools2D=new Tools2D();

		// load texture
		Image imageEyeball=LunarEngineTools.createImage(jFrame, "data/Eyeball.png");
		eyeballX=imageEyeball.getWidth(null);
		eyeballY=imageEyeball.getHeight(null);
		bufferedImage=new BufferedImage(eyeballX, eyeballY, BufferedImage.TYPE_INT_RGB);
		// The returned array is the image's own pixel storage, so the drawImage below fills it,
		// and it stays usable after both image references are dropped.
		eyeball=((DataBufferInt)bufferedImage.getRaster().getDataBuffer()).getData();
		bufferedImage.getGraphics().drawImage(imageEyeball, 0, 0, jFrame);
		imageEyeball=null;
		bufferedImage=null;

		// sinatra
		sinatraX=Sinatra.getInstance(new double[] { 360.0*10.0, 3, 40.0, 0.5, 0.0, 360.0, 15.0, 1.2, 0.0, 360.0, 20.0, 2.0, 0.0, 360.0 });
		sinatraY=Sinatra.getInstance(new double[] { 360.0*5.0, 3, 40.0, 0.6, 0.0, 360.0, 20.0, 1.0, 0.0, 360.0, 15.0, 2.0, 0.0, 360.0 });

		// 3D
		object2D=new Object2D();
		pointsX=eyeballX+1;
		pointsY=eyeballY+1;
		object2D.vo=new int[pointsX*pointsY][3];
		object2D.to=new int[pointsX*pointsY][3];

		object2D.alpha=185.0;
		object2D.beta=130.0;
		object2D.gamma=65.0;
		object2D.turnAlpha=0.08;
		object2D.turnGamma=-0.02;

		int size=8;
		for(int y=0; y<pointsY; y++)
		{
			for(int x=0; x<pointsX; x++)
			{
				// Minus binds tighter than <<, so the whole centred offset is shifted: for a
				// 64-pixel-wide image, x=0 gives -256 and x=64 gives +256 before the 12-bit shift;
				// the height slot [1] is left for vbi.
				object2D.vo[(y*pointsX)+x][0]=(x*size)-((eyeballX*size)/2)<<SHIFT;
				object2D.vo[(y*pointsX)+x][2]=(y*size)-((eyeballY*size)/2)<<SHIFT;
			}
		}

		vecQuads=new Vector<Quad2>();
		for(int y=0; y<eyeballY; y++)
		{
			for(int x=0; x<eyeballX; x++)
			{
				// Each quad is handed the rows of object2D.to for the corners top-left, top-right,
				// bottom-right, bottom-left around pixel (x,y), plus that pixel's colour.
				vecQuads.add(new Quad2(object2D.to[y*pointsX+x],
										object2D.to[y*pointsX+x+1],
										object2D.to[(y+1)*pointsX+x+1],
										object2D.to[(y+1)*pointsX+x],
										eyeball[(y*eyeballX)+x]));
			}
		}
	}

	@Override
	public void initialize()
	{
		sinatraX.setIndex(0);
		sinatraY.setIndex(0);

		Object2D.tools2D=tools2D;
		object2D.focus1=50;
		object2D.focus2=900;

		renderScreen=2;

		Quad2.tools2D=tools2D;
		Quad2.steps=30;
	}

	@Override
	public void vbi()
	{
		// From the 50 set in initialize, focus1 grows 5 per frame and reaches 1040 after 198
		// frames, then stays there.
		if(object2D.focus1<1040)
			object2D.focus1+=5;

		// update next sinus values
		sinatraX.getNextValue(3);
		sinatraY.getNextValue(4);

		int sinX, sinY;
		for(int y=0; y<pointsY; y++)
		{
			sinY=sinatraY.getNextDeltaValue(10);
			// Restarting the x sequence per row gives every row the same x wave, while sinatraY
			// advances once per row, so heights are a column wave plus a row wave.
			sinatraX.resetDeltaIndex();
			for(int x=0; x<pointsX; x++)
			{
				sinX=sinatraX.getNextDeltaValue(8);
				object2D.vo[(y*pointsX)+x][1]=-(sinX+sinY)<<SHIFT;
			}
		}
		object2D.rotateVBI();
	}

	@Override
	public void worker1()
	{
		// initialize sets renderScreen to 2, so unless it is changed from outside the quads go to
		// screendataToWork2.
		object2D.rotateCALC();

		// draw eyeball
		if(renderScreen==1)
		{
			tools2D.screendataWorking=LunarEngine.screendataToWork;
		}
		else
		{
			tools2D.screendataWorking=LunarEngine.screendataToWork2;
		}
		for(int i=0; i<vecQuads.size(); i++)
		{
			vecQuads.get(i).drawFilled();
		}
	}

	@Override
	public void worker3()
	{
		Screen.screenClear(LunarEngine.screendataToReset, 0);
	}

	@Override
	public void rotateBuffers()
	{
		rotateBuffers5();
	}
}
