package abyss.parallelmultiverse.part05bobbackground;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.BobFactory;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * Tunnel background
 */
public class PartBobBackground extends APart
{
	/**
	 * One movement curve per tunnel variant, indexed by sinusOffset; vbi reads only the entry at
	 * sinusOffset.
	 */
	private Sinatra sinatraX[];				/* horizontal position of sinatra tunnel */
	private Sinatra sinatraY[];				/* vertical position of sinatra tunnel */

	/**
	 * Ring buffer of TUNNEL_LENGTH lines; tunnelIndex is the write head, and the slot it points at
	 * is the oldest line.
	 */
	private int tunnel[][];					/* tunnel data: x, y, radius and visibility of each line */

	private static final int TUNNEL_LENGTH = 1160;

	private int tunnelIndex;		/* index of current tunnel line */
	
	private Bob bob;						/* our ball32 bob */
	private int sinTab[], cosTab[];			/* tables for quick calcs of sin/cos */

	/**
	 * Read by precalc and again by every vbi, so a change applies to lines added after it.
	 */
	public int	initialRadius	= 40;		/* start radius of a new tunnel line */
	public int	sinStepX		= 8;		/* animation speed */
	public int	sinStepY		= 8;		/*   "   "        "   */
	/**
	 * Must stay 0 to 2, because precalc fills only three entries in sinatraX and sinatraY.
	 */
	public int	sinusOffset		= 1;		/* sinus entry to choose for animation */

	public boolean fadeOut;

	/* background fader */
	private LordFader faderBackground;
	public boolean enableBackgroundFader;

	/* fixed point values */
	private static final int SHIFT = 12;

	/* test */
	public static void main (String args[]) 
	{
	    try 
	    {
	    	LunarEngine.initializeEngine();

	    	PartBobBackground partBobsBack = new PartBobBackground();
	    	// precalc fills the sine tables, the bob and the curves that vbi and worker2 use, so
	    	// it must run before the part becomes active.
	    	partBobsBack.precalc();

	    	LunarEngine.setActivePart(partBobsBack);
	    	LunarEngine.startEngine();
	    } 
	
	    catch (Throwable throwable) 
	    {
			LunarEngine.throwableHandler(throwable);
	    }
	}
	
	/* ctor */
	public PartBobBackground()
	{
		/* allocate sin/cos tables */
		sinTab = new int[360];
		cosTab = new int[360];
		
		// Four ints per line: x offset, y offset, radius, visibility (negative is hidden).
		tunnel = new int[TUNNEL_LENGTH][4];
	}
	
	/* precalc (called only once!) */
	@Override
	public void precalc()
	{
		/* fader for background color */
		faderBackground = new LordFader (0x000b16, 0x0a0103, 90);

		/* calculate sine/cosine tab content */
		for (int i = 0; i < 360; i++)
		{
			// Fixed point with 12 fraction bits, so 1.0 becomes 4096 and sin(90) is stored as
			// 4096.
			sinTab[i] = (int)((Math.sin (i * Math.PI / 180.0) * (1 << SHIFT)) + 0.5);
			cosTab[i] = (int)((Math.cos (i * Math.PI / 180.0) * (1 << SHIFT)) + 0.5);
		}
				
		/* load first and only (reusable) bob from resources */
		bob = BobFactory.createBob(PartBobBackground.class, "/data/ball32/");
		bob.enabled = true;
		
		/* scale ball down to 50 percent brightness to lower overbrightness effekt */
		int p = 0;
		for (int i = 0; i < bob.bobdata[0].length; i++)
		{
			p = bob.bobdata[0][i];
			// Only pixels with the top alpha bit set are changed; others stay as they are. Masking
			// with 0xfefefe first keeps each channel's low bit from shifting into the next
			// channel, e.g. 0xffff8040 becomes 0xff7f4020.
			if (p < 0)
					bob.bobdata[0][i] = (((bob.bobdata[0][i] & 0xfefefe) >> 1) | 0xff000000);
		}

		/* sinatra for movement of tunnel */
		sinatraX = new Sinatra[3];
		sinatraY = new Sinatra[3];
		sinatraX[0] = Sinatra.getInstance(new double[] 
		{
			72 * 100, 
			5, 
			100, 0.05, 0, 	360,
			 80, 0.2,  0, 	360,
			 72, 0.4,  0, 	360,
			116, 0.2,  0, 	360,
			199, 0.5,  0, 	180
		});

		sinatraY[0] = Sinatra.getInstance(new double[] 
		{
			72 * 100, 
			4, 
			130, 0.05, 0, 	360,
			103, 0.3,  0, 	360,
			130, 1.0,  0, 	180,
			 68, 2.0,  0, 	360
		});
		
		sinatraX[1] = Sinatra.getInstance(new double[] 
		{
			72 * 100,
			3,
			100, 0.3,  0,	360,
			199, 0.25, 0,   360,
			156, 0.9,  0,   360
		});
		
		sinatraY[1] = Sinatra.getInstance(new double[] 
		{
			72 * 100,
			3,
			190, 0.25, 0,   360,
			132, 0.2, 0,	360,
			 78, 1.5,  0,  360
		});
		
		sinatraX[2] = Sinatra.getInstance(new double[] 
		{
			72 * 50,
			5,
			400, 0.2, 180, 360,
			168, 1.5, 0,   360,
			 83, 0.1, 0,   360,
			116, 0.2, 0,   360,
			400, 1.0, 0,   180
		});
		
		sinatraY[2] = Sinatra.getInstance(new double[] 
		{
			72 * 50,
			4,
			164, 0.05, 180, 360,
			193, 0.3,  0,   360,
			300, 1.0,  0,   180,
			189, 1.5,  0,   360
		});
		/* init tunnel */
		for (int i = 0; i < TUNNEL_LENGTH; i++)
		{
			tunnel[i][0] = 0;
			tunnel[i][1] = 0;
			tunnel[i][2] = initialRadius;
			// Every slot starts hidden, so worker2 draws nothing until vbi has written lines.
			tunnel[i][3] = -1;	/* -1 is no effect */
		}
	}
	
	/* once per frame calc */
	@Override
	public void vbi()
	{					
		// Overwrites the oldest slot and resets its radius, so the line starts growing again from
		// the middle.
		tunnel[tunnelIndex][0] = sinatraX[sinusOffset].getNextValue(sinStepX);
		tunnel[tunnelIndex][1] = sinatraY[sinusOffset].getNextValue(sinStepY);
		tunnel[tunnelIndex][2] = initialRadius;
		// While fading out, two slots are hidden per frame and the head moves on by two, so after
		// 580 frames every line is hidden.
		if (fadeOut)
		{
			tunnel[tunnelIndex][3] = -1;
			
			if (++tunnelIndex == TUNNEL_LENGTH)
				tunnelIndex = 0;
			
			tunnel[tunnelIndex][3] = -1;
		}
		
		else
			tunnel[tunnelIndex][3] = 0;
		
		// Wraps the head so it stays within 0 to TUNNEL_LENGTH - 1.
		if (++tunnelIndex == TUNNEL_LENGTH)
			tunnelIndex = 0;

		/* colorfader for background */
		if (enableBackgroundFader)
			faderBackground.fade(1);
	}
	
	/* worker 2 */ 
	@Override
	public void worker2()
	{
		// Bob draws into a shared static target, so this must be set before any render call in
		// this worker.
		Bob.screendataToWork = LunarEngine.screendataToWork2;

		/* draw tunnel */
		int render_r, a = 0;
		for (int t = 0; t < TUNNEL_LENGTH; t++)				
		{		
			// Radius grows for hidden lines too, so a line's radius always matches its age.
			tunnel[t][2] += 2;
			// a moves on by 4 per line whether or not the line is drawn, so a line's angle does
			// not depend on which lines are visible.
			if (tunnel[t][3] >= 0)
			{
				render_r = tunnel[t][2];
				for (int i = 0; i < 4; i++)	/* draw this line of the tunnel */
					bob.render(
							calcXint(render_r, ((i * -20) + ++a)) + Screen.screenCenterX + tunnel[t][0],
							calcYint(render_r, ((i * 40) + a)) + Screen.screenCenterY + tunnel[t][1]);
			}
			
			else
				a += 4;			
		}
	}
	
	/**
	 * r times cos(a) in whole pixels, e.g. r = 100, a = 0 gives (4096 * 100) >> 12 = 100. a must
	 * be at least -360; here it is at least -59.
	 */
	private int calcXint (int r, int a)
	{
		return ((cosTab[(a + 360) % 360] * r) >> SHIFT);
	}
	
	private int calcYint (int r, int a)
	{
		// a must not be negative, since Java's % keeps the sign and would give a negative index.
		return ((sinTab[a % 360] * r) >> SHIFT);
	}

	/* worker 3 */ 
	@Override
	public void worker3()
	{
		/* clear screen */
		Screen.screenClear(LunarEngine.screendataToReset, faderBackground.getCurrentColor());
	}
	
	/* change work buffers */
	@Override
	public void rotateBuffers()
	{
		super.rotateBuffers5();
	}
}
