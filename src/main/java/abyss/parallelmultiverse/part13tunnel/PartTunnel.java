/*
 * Draws a flying tunnel of 64 rings, 30 points each, joined by lightning lines in greys that
 * brighten as rings grow. vbi ages every ring one table step per frame, recycles the oldest ring
 * to the far end every 5 frames with a new wave-driven centre, steers a shared master offset
 * toward the nearest ring, eases the lightning settings and steps the background fader. worker2
 * reads that ring state and draws far to near, linking each ring to the one drawn before it, and
 * worker3 clears the reset buffer to the fader's colour. precalc builds the radius and colour
 * tables; initialize builds the rings and resets all state.
 */
package abyss.parallelmultiverse.part13tunnel;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.PolarBear;
import abyss.lunarengine.gfx.Tools2D;
import abyss.lunarengine.sinatra.Sinatra;

import java.util.Vector;

public class PartTunnel extends APart
{
	public static final int BACKGROUNDCOLOR=32;

	private static final int SHIFT=12;

	/**
	 * Setting a delta and a destination makes vbi step the matching current value each frame until
	 * it reaches or passes the destination, then zero the delta.
	 */
	public double lightningLinecountDelta, lightningLinecountDest;
	public double lightningRndDelta, lightningRndDest;
	/**
	 * When true, a recycled ring takes a new radius or start-angle offset from sinatraR or
	 * sinatraA; when false it keeps the one it last had.
	 */
	public boolean enableRadiusDelta, enableAngleDelta;

	private double lightningLinecount, lightningRnd;

	private int newRingIndex, newRingDelayCount;
	/**
	 * Fixed-point offset added to every ring centre; volatile, so worker2 sees vbi's latest writes
	 * when they run on different threads.
	 */
	private volatile int masterX, masterY;
	private int masterXDelta, masterYDelta;
	private Sinatra sinatraX, sinatraY, sinatraR, sinatraA;
	/**
	 * Kept oldest first: index 0 is the nearest, largest ring and the last element the newest,
	 * farthest one.
	 */
	private Vector<Ring> rings;
	private LordFader faderBackground;
	private Tools2D tools2D;

	public static void main(String[] args)
	{
		try
		{
			LunarEngine.initializeEngine();

			// multithreaded part
			APart partTunnel=new PartTunnel();
			partTunnel.precalc();
			partTunnel.initialize();
			LunarEngine.setActivePart(partTunnel);
			LunarEngine.startEngine();
		}
		catch(Throwable tx)
		{
			LunarEngine.throwableHandler(tx);
		}
	}

	private final static int TUNNEL_RINGCOUNT=64;

	@Override
	public void precalc()
	{
		faderBackground=new LordFader(0x050105, BACKGROUNDCOLOR, 16*15);
		tools2D=new Tools2D();

		// sinatra
		sinatraX=Sinatra.getInstance(new double[] { 2048.0, 3, 1.0, 0.703125, 0.0, 360.0, 460.0, 0.17578125, 0.0, 360.0, 250.0, 0.3515625, 0.0, 360.0, 0.0, 0.0, 0.0 });
		sinatraY=Sinatra.getInstance(new double[] { 2048.0, 2, 1.0, 0.703125, 0.0, 360.0, 260.0, 0.17578125, 0.0, 360.0, 250.0, 0.3515625, 0.0, 360.0, 0.0, 0.0, 0.0 });
		sinatraR=Sinatra.getInstance(new double[] { 360.0*10.0, 3, 40.0, 0.3, 0.0, 360.0, 50.0, 0.5, 0.0, 360.0, 10.0, 2.0, 0.0, 360.0 });
		sinatraA=Sinatra.getInstance(new double[] { 185040.0, 3, 180.0, 0.5, 0.0, 360.0, 90.0, 0.7, 0.0, 360.0, 83.0, 1.0, 0.0, 360.0 });

		for(int i=0; i<TABLESIZE; i++)
		{
			// Radius 20+17000/(320-i) grows sharply with age: i=0 gives 73, i=300 gives 870, i=319
			// gives 17020; colour is a grey 256*i/320, 0 to 255, copied into all three bytes.
			radTable[i]=(int)(20.0+850.0/((TABLESIZE-i)/20.0));
			colTable[i]=(int)(256.0*i/TABLESIZE);
			colTable[i]=colTable[i]+(colTable[i]<<8)+(colTable[i]<<16);
		}
	}

	@Override
	public void initialize()
	{
		rings=new Vector<Ring>();
		for(int i=0; i<TUNNEL_RINGCOUNT; i++)
		{
			rings.add(new Ring(TUNNEL_POINTCOUNT));
		}

		lightningLinecount=1.0;
		lightningLinecountDelta=0.0;
		lightningLinecountDest=lightningLinecount;
		lightningRnd=1.0;
		lightningRndDelta=0.0;
		lightningRndDest=lightningRnd;
		enableRadiusDelta=false;
		enableAngleDelta=false;
		newRingIndex=0;
		newRingDelayCount=TUNNEL_NEWRINGDELAY;
		// 100 and 50 pixels in 12-bit fixed point.
		masterX=100<<SHIFT;
		masterY=50<<SHIFT;
		masterXDelta=0;
		masterYDelta=0;

		sinatraX.setIndex(0);
		sinatraY.setIndex(0);
		sinatraR.setIndex(0);
		sinatraA.setIndex(0);
	}

	private Ring vbi_currentRing;

	@Override
	public void vbi()
	{
		for(int t=0; t<TUNNEL_RINGCOUNT; t++)
		{
			vbi_currentRing=rings.get(t);
			// A recycled ring is reset to 0 and not recycled again for 64*5=320 frames, so its
			// index only reaches 320 inside the vbi that resets it, staying within the tables
			// otherwise.
			vbi_currentRing.radiusIndex++;
		}
		masterX+=masterXDelta;
		masterY+=masterYDelta;

		if(--newRingDelayCount==0)
		{
			newRingDelayCount=TUNNEL_NEWRINGDELAY;
			vbi_currentRing=rings.firstElement();
			rings.remove(0);
			rings.add(vbi_currentRing);
			vbi_currentRing.x=sinatraX.getNextValue(22)<<SHIFT;
			vbi_currentRing.y=sinatraY.getNextValue(20)<<SHIFT;
			vbi_currentRing.radiusIndex=0;
			if(enableRadiusDelta)
				vbi_currentRing.radiusDelta=sinatraR.getNextValue(30);
			if(enableAngleDelta)
				vbi_currentRing.angleDelta=sinatraA.getNextValue(3);

			if(newRingIndex+1<TUNNEL_RINGCOUNT)
				newRingIndex++;
			else
				newRingIndex=0;

			vbi_currentRing=rings.firstElement();
			// Steers the master offset so that after 5 frames it cancels the new nearest ring's
			// centre, putting that ring at screen centre; masterX=409600 (100<<12) with ring x=0
			// gives -81920 per frame, and integer division can leave a few units over.
			masterXDelta=(-vbi_currentRing.x-masterX)/TUNNEL_NEWRINGDELAY;
			masterYDelta=(-vbi_currentRing.y-masterY)/TUNNEL_NEWRINGDELAY;
		}

		// The branch follows the delta's sign so the stop test works both ways; nothing clamps, so
		// 1.0 stepping 0.3 toward 2.0 runs 1.3, 1.6, 1.9, 2.2 and stops at 2.2.
		if(lightningLinecountDelta<0.0)
		{
			if((lightningLinecount+=lightningLinecountDelta)<=lightningLinecountDest)
			{
				lightningLinecountDelta=0.0;
			}
		}
		else
		{
			if((lightningLinecount+=lightningLinecountDelta)>=lightningLinecountDest)
			{
				lightningLinecountDelta=0.0;
			}
		}

		// Same easing for the lightning randomness.
		if(lightningRndDelta<0.0)
		{
			if((lightningRnd+=lightningRndDelta)<=lightningRndDest)
			{
				lightningRndDelta=0.0;
			}
		}
		else
		{
			if((lightningRnd+=lightningRndDelta)>=lightningRndDest)
			{
				lightningRndDelta=0.0;
			}
		}

		faderBackground.fade(1);
	}

	private final static int TUNNEL_ANGLESTEP=12;
	private final static int TUNNEL_POINTCOUNT=30;
	private final static int TUNNEL_NEWRINGDELAY=5;

	private final static int TABLESIZE=320;

	private int[] radTable=new int[TABLESIZE];
	private int[] colTable=new int[TABLESIZE+3];
	private Ring worker_lastRing, worker_currentRing;

	@Override
	public void worker2()
	{
		tools2D.screendataWorking=LunarEngine.screendataToWork;
		// Both settings are truncated to int, so 2.2 becomes 2.
		tools2D.rnd=(int)lightningRnd;
		tools2D.lightningLineParts=(int)lightningLinecount;

		int x=0, y=0;
		int lastX, lastY;
		int firstX, firstY;
		worker_lastRing=null;
		// Newest (farthest) ring is drawn first, so each ring's spokes join the points of the ring
		// drawn just before it, one step newer.
		for(int ringNumber=TUNNEL_RINGCOUNT-1; ringNumber>=0; ringNumber--)
		{
			worker_currentRing=rings.get(ringNumber);

			// One grey per ring from its age; spokes to the previous ring use this same colour.
			tools2D.pixel=colTable[worker_currentRing.radiusIndex];
			int radius=radTable[worker_currentRing.radiusIndex]+worker_currentRing.radiusDelta;
			int angle=worker_currentRing.angleDelta;
			lastX=lastY=0;
			firstX=firstY=0;

			for(int ringCount=0; ringCount<TUNNEL_POINTCOUNT; ringCount++)
			{
				// calc points
				x=PolarBear.calcXint(radius, angle)+Screen.screenCenterX+(worker_currentRing.x+masterX>>SHIFT);
				y=PolarBear.calcYint(radius, angle)+Screen.screenCenterY+(worker_currentRing.y+masterY>>SHIFT);

				if(ringCount==0)
				{
					firstX=x;
					firstY=y;
				}

				// draw ring segment
				if(ringCount>0)
					tools2D.lightningLine(x, y, lastX, lastY);

				lastX=x;
				lastY=y;

				// draw line to the previous ring
				if(worker_lastRing!=null)
					tools2D.lightningLine(x, y, worker_lastRing.pointsX[ringCount], worker_lastRing.pointsY[ringCount]);

				// save points
				worker_currentRing.pointsX[ringCount]=x;
				worker_currentRing.pointsY[ringCount]=y;

				angle+=TUNNEL_ANGLESTEP;
			}

			// cache points (needed for next ring)
			worker_lastRing=worker_currentRing;

			// close the ring
			tools2D.lightningLine(x, y, firstX, firstY);
		}
	}

	@Override
	public void worker3()
	{
		// Fills with the fader's current colour, which vbi steps once per frame.
		Screen.screenClear(LunarEngine.screendataToReset, faderBackground.getCurrentColor());
	}

	@Override
	public void rotateBuffers()
	{
		rotateBuffers5();
	}
}
