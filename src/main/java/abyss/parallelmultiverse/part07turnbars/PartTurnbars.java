/*
 * Builds nine shaded bar sprites and drives nine bar objects that draw them, each moved by a pair
 * of Sinatra curves. precalc paints a two-colour diagonal gradient into frame 0 of each Bob,
 * mirrors it into the lower half and derives 63 narrower frames by horizontal resampling. It then
 * creates the turnbars, so it must run before initialize, vbi or any worker. Each frame vbi
 * updates the shared bounce and animation counters and calls every turnbar's vbi, worker1 renders
 * all turnbars, worker3 clears the reset buffer and rotateBuffers rotates the buffers through the
 * base class.
 */
package abyss.parallelmultiverse.part07turnbars;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.Bob;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.sinatra.Sinatra;

/**
 * Turnbars
 */
public class PartTurnbars extends APart
{
	/**
	 * Packed 0xRRGGBB colour that worker3 clears the reset buffer to each frame.
	 */
	public static final int BACKGROUNDCOLOR = 0x0a0103;
	
	/**
	 * Filled in precalc with one bar per Bob, where turnbars[i] gets bob[i].
	 */
	public Turnbar[] turnbars;
	/**
	 * Nine sprites; precalc writes frames 0 to 63 of each, 128 pixels per row over 256 rows.
	 */
	private Bob[] bob;

	/**
	 * Bounce position stepped by oDir in vbi, travelling between 0 and oBorder.
	 */
	private int oPos;
	private int oBorder;
	/**
	 * Either +1 or -1; vbi negates it whenever oPos reaches an end.
	 */
	private int oDir = 1;
	/**
	 * Advanced once per Bob in vbi, so by 9 per frame, wrapping to 0 when it reaches bobSizeY
	 * (256).
	 */
	private int animPos;
	
	/**
	 * Each X pair feeds one TurnbarY or TurnbarYA, and each Y pair one TurnbarX or TurnbarXA.
	 */
	private Sinatra sinatra1X1;
	private Sinatra sinatra1X2;
 
	private Sinatra sinatra2X1;
	private Sinatra sinatra2X2;

	private Sinatra sinatra3X1;
	private Sinatra sinatra3X2;

	private Sinatra sinatra4X1;
	private Sinatra sinatra4X2;

	private Sinatra sinatra5X1;
	private Sinatra sinatra5X2;

	private Sinatra sinatra1Y1;
	private Sinatra sinatra1Y2;
 
	private Sinatra sinatra2Y1;
	private Sinatra sinatra2Y2;

	private Sinatra sinatra3Y1;
	private Sinatra sinatra3Y2;

	private Sinatra sinatra4Y1;
	private Sinatra sinatra4Y2;

	/**
	 * Main function from which the demo part is called and executed.
	 * @param args Needed to call main() system function.
	 */
	public static void main(String[] args) 
	{
		// precalc creates turnbars, so fadeIn can only be set after it, and initialize must set
		// oBorder before the engine starts calling vbi.
		try 
		{
			/* init engine */
			LunarEngine.initializeEngine();
	
			/* create a new part */
			PartTurnbars partTurnbars = new PartTurnbars();
	
			/* call precalculation routine */
			partTurnbars.precalc();
			
			/* call initialatization routine */
			partTurnbars.initialize();
						
			/* activate effekts */
			partTurnbars.turnbars[0].fadeIn = true;
			
			/* set active part */
			LunarEngine.setActivePart(partTurnbars);
			/* start engine */
			LunarEngine.startEngine();
		} 
		
		catch(Throwable t) 
		{
			// Any failure during setup or while running goes to the engine's handler.
			LunarEngine.throwableHandler(t);
		}
	}

	/**
	 * Ctor
	 */
	public PartTurnbars()
	{
		// Nine Bobs, one for each turnbar made in precalc.
		bob = new Bob[9];
		
		for (int i = 0; i < bob.length; i++)
			bob[i] = new Bob(64, 128, 256);
	}
	
	/**
	 * Called only once at program start!
	 */
	@Override
	public void precalc()
	{
		/* color fader */
		LordFader[] fader1 = new LordFader[bob.length];
		// fader1 is given a colour then 0, fader2 gives 0 then a colour, both with 128 steps; rows
		// 0 to 127 index their colors arrays.
		LordFader[] fader2 = new LordFader[bob.length];
		
		fader1[0] = new LordFader ((0x9fbfcf), 0, 128);
		fader2[0] = new LordFader ( 0, (0x8f7fcf), 128);

		fader1[1] = new LordFader ((0x5f0f0f), 0, 128);
		fader2[1] = new LordFader ( 0, (0x6f6f7f), 128);

		fader1[2] = new LordFader ((0x8faf5f), 0, 128);
		fader2[2] = new LordFader ( 0, (0x0f3f2f), 128);

		fader1[3] = new LordFader ((0xcf7f0f), 0, 128);
		fader2[3] = new LordFader ( 0, (0xefdf0f), 128);

		fader1[4] = new LordFader ((0xdfcf8f), 0, 128);
		fader2[4] = new LordFader ( 0, (0xffefdf), 128);
		
		fader1[5] = new LordFader ((0x5f2f4f), 0, 128);
		fader2[5] = new LordFader ( 0, (0x4f4f2f), 128);

		fader1[6] = new LordFader ((0x8f4f0f), 0, 128);
		fader2[6] = new LordFader ( 0, (0x0f4f3f), 128);

		fader1[7] = new LordFader ((0x2f4f4f), 0, 128);
		fader2[7] = new LordFader ( 0, (0x5f0f2f), 128);

		fader1[8] = new LordFader ((0xdfbfdf), 0, 128);
		fader2[8] = new LordFader ( 0, (0xaf8f7f), 128);
		
		/*-----------------------------------------------------------------------------------------------------------------------*/
		/* --- precalc bobs --- */
		for (int i = 0; i < bob.length; i++)
		{
			bob[i].enabled = true;
			
			// vbi uses this height as the point where animPos wraps.
			bob[i].bobSizeY = 256;
				
			/* init source bob */
			for (int y = 0; y < 128; y++)
			{
				// Pixels left of the diagonal x == y take fader2's row colour and the rest take
				// fader1's, with 0xff000000 added for full alpha; in row 10, pixels 0 to 9 use
				// fader2.colors[10] and 10 to 127 use fader1.colors[10].
				for (int x = 0; x < y; x++)
					bob[i].bobdata[0][(x + (y * 128))] = 0xff000000 + fader2[i].colors[y];

				for (int x = y; x < 128; x++)
					bob[i].bobdata[0][(x + (y * 128))] = 0xff000000 + fader1[i].colors[y];
			}

			/* fill lower half with mirrored colors */
			for (int y = 0; y < 128; y++)
			{
				// Rows 128 to 255 read the tables backwards (127 - y) and swap the two faders,
				// mirroring the upper half vertically.
				for (int x = 0; x < y; x++)
					bob[i].bobdata[0][(x + ((y + 128) * 128))] = 0xff000000 + fader1[i].colors[127 - y];
				for (int x = y; x < 128; x++)
					bob[i].bobdata[0][(x + ((y + 128) * 128))] = 0xff000000 + fader2[i].colors[127 - y];
			}
			
			/* resize bob */
			double index = 0;
			double indexDelta = 0;

			// Frame j shrinks each row to width 128 - 2j, starting at column j so it stays
			// centred; j = 32 gives width 64 and step 2.0, so columns 32 to 95 take source columns
			// 0, 2, 4 up to 126. Columns outside that span are not written.
			for (int j = 1; j < 64; j++)	/* number of source frames to calc */		/* todo: automize 64 */
			{
				for (int y = 0; y < 256; y++)	/* scale to this maximum height */
				{
					int width = 128 - j - j;
					index = 0;
					indexDelta = 128.0 / width;							
					for (int x = 0; x < width; x++)
					{
						// Adding 0.5 rounds the source index; with j = 1 the step is about 1.016
						// and the last column, 125, reads source 127.
						bob[i].bobdata[j][(x + j) + (y * 128)] = bob[i].bobdata[0][(int)(index + 0.5) + (y * 128)];
						index += indexDelta;
					}
				}
			}
		}

		/* create turnbars array */
		turnbars = new Turnbar[9];
		
		// The second value gives the number of four-value groups that follow it.
		sinatra1X1 = Sinatra.getInstance(new double[]
		{
			2.5 * 360,
			1,
			200, 0.4, 0, 360,
		});

		sinatra1X2 = Sinatra.getInstance(new double[]
		{
			5 * 360,
			1,
			100, 0.2, 0, 360,
		});

		// Turnbars 0 to 2, 5 and 6 are placed relative to screenCenterX, turnbars 3, 4, 7 and 8
		// relative to screenCenterY.
		turnbars[0] = new TurnbarY(bob[0], sinatra1X1, sinatra1X2, Screen.screenCenterX - 500, false);
		
		/* turnbar 2*/
		sinatra2X1 = Sinatra.getInstance(new double[]
		{
			5 * 360,
			2,
			100, 0.2, 0, 360,
			100, 0.4, 0, 360,
		});

		sinatra2X2 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			200, 0.05, 180, 360,	
			150, 0.3, 0, 360,
		});

		turnbars[1] = new TurnbarY(bob[1], sinatra2X1, sinatra2X2, Screen.screenCenterX + 400, true);
		
		/* turnbar3 */
		sinatra3X1 = Sinatra.getInstance(new double[]
		{
			5 * 360,
			2,
			100, 0.2, 0, 360,
			50, 0.4, 0, 360,
		});

		sinatra3X2 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			200, 0.05, 180, 360,
			50, 0.3, 0, 360,
		});

		turnbars[2] = new TurnbarYA(bob[2], sinatra3X1, sinatra3X2, Screen.screenCenterX - 0, true);
		
		/* turnbar4 */
		sinatra1Y1 = Sinatra.getInstance(new double[]
		{
			1200,
			1,
			200, 0.3, 0, 360,
		});

		sinatra1Y2 = Sinatra.getInstance(new double[]
		{
			2 * 360,
			1,
			100, 0.5, 0, 360,
		});

		turnbars[3] = new TurnbarX(bob[3], sinatra1Y1, sinatra1Y2, Screen.screenCenterY - 150, true);

		/* turnbar5 */
		sinatra2Y1 = Sinatra.getInstance(new double[]
		{
			2.5 * 360,
			1,
			200, 0.4, 0, 360,
		});

		sinatra2Y2 = Sinatra.getInstance(new double[]
		{
			5 * 360,
			1,
			100, 0.2, 0, 360,
		});

		turnbars[4] = new TurnbarX(bob[4], sinatra2Y1, sinatra2Y2, Screen.screenCenterY + 50, false);
		
		/* turnbar6 */
		sinatra4X1 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			3,
			350, 0.1, 0, 360,
			200, 0.3, 0, 360,
			50, 0.8, 0, 360,
			0, 0, 0,	
		});

		sinatra4X2 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			150, 0.2, 0, 360,
			100, 0.3, 0, 360,
			0, 0,
		});

		turnbars[5] = new TurnbarYA(bob[5], sinatra4X1, sinatra4X2, Screen.screenCenterX - 200, true);
		
		/* turnbar7 */
		sinatra5X1 = Sinatra.getInstance(new double[]
		{
			5 * 360,
			3,
			100, 1, 0, 360,
			100, 0.4, 0, 360,
			20, 2, 0, 360,
		});

		sinatra5X2 = Sinatra.getInstance(new double[]
		{
			1200,
			2,
			100, 0.3, 0, 360,
			150, 0.3, 0, 360,
		});

		turnbars[6] = new TurnbarYA(bob[6], sinatra5X1, sinatra5X2, Screen.screenCenterX - 200, true);		
		
		/* turnbar8 */
		sinatra3Y1 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			150, 0.3, 0, 360,
			50, 0.2, 0, 360,
		});

		sinatra3Y2 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			150, 0.2, 0, 360,
			50, 0.3, 0, 360,
		});

		turnbars[7] = new TurnbarXA(bob[7], sinatra3Y1, sinatra3Y2, Screen.screenCenterY - 50, true);
		
		/* turnbar9 */
		sinatra4Y1 = Sinatra.getInstance(new double[]
		{
			1200,
			2,
			100, 1.2, 0, 360,
			50, 0.3, 0, 360,
		});

		sinatra4Y2 = Sinatra.getInstance(new double[]
		{
			10 * 360,
			2,
			150, 0.3, 0, 360,
			50, 0.4, 0, 360,
		});

		turnbars[8] = new TurnbarXA(bob[8], sinatra4Y1, sinatra4Y2, Screen.screenCenterY - 50, false);		
	}
	
	@Override
	public void initialize()
	{
		// With 200, oPos climbs from 0 to 200, oDir turns to -1, oPos falls back to 0 and oDir
		// flips again; left at 0, oPos would just keep climbing.
		oBorder = 200;
	}
	
	/**
	 * Called once per frame.
	 */
	@Override
	public void vbi()
	{
		/* calc motion bouncing of turnbars */
		if (((oPos += oDir) == oBorder) || (oPos == 0))
			oDir = 0 - oDir;
		
		/* move y bob dimension coordinates */
		for (int i = 0; i < bob.length; i++)
			if (++animPos == bob[i].bobSizeY)
				animPos = 0;
		
		/* call single vbi */
		for (int i = 0; i < turnbars.length; i++)
		{
			// Every turnbar's vbi runs once per frame, in array order, after the shared counters
			// are updated.
			turnbars[i].vbi();
		}
	}
		
	/**
	 * Renders all turnbars into the working buffer.
	 */
	@Override
	public void worker1()
	{				
		// render_screendataWorking is static and shared by all turnbars, so it must point at this
		// frame's buffer before any render call.
		Turnbar.render_screendataWorking = LunarEngine.screendataToWork3;

		// All turnbars render in array order into the one buffer set above.
		for (int i = 0; i < turnbars.length; i++)
			turnbars[i].render();
	}
	
	@Override
	public void worker3()
	{
		// Clears the buffer the engine marks for reset, not the one worker1 draws into.
		Screen.screenClear(LunarEngine.screendataToReset, BACKGROUNDCOLOR);
	}
	
	/**
	 * Changes work screen buffers: rotate every frame
	 */
	@Override
	public void rotateBuffers()
	{
		// Called every frame; the rotation itself happens in the base class's rotateBuffers5.
		super.rotateBuffers5();		  
	}
}
