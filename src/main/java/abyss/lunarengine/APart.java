package abyss.lunarengine;

import javax.swing.JFrame;

/**
 * Base class of the parts. The engine calls vbi() 50 times a second and, each frame, worker1()
 * to worker3() at once, then rotateBuffers(). What a part does not override does nothing.
 */
public abstract class APart
{
	/** The engine's window, the parts' image observer. */
	protected static JFrame jFrame;

	/** Called once, before initialize(). */
	public void precalc()
	{
	}

	public void initialize()
	{
	}

	public void vbi()
	{
	}

	public void worker1()
	{
	}

	public void worker2()
	{
	}

	public void worker3()
	{
	}

	public void rotateBuffers()
	{
	}

	/**
	 * The buffer just cleared as screendataToReset becomes screendataToWork3, Work3 becomes Work2,
	 * Work2 becomes Work, Work goes on show, and the one shown is the next to reset.
	 */
	public void rotateBuffers5()
	{
		int[] reset = LunarEngine.screendataToReset;
		LunarEngine.screendataToReset = LunarEngine.screendataToShow;
		LunarEngine.screendataToShow = LunarEngine.screendataToWork;
		LunarEngine.screendataToWork = LunarEngine.screendataToWork2;
		LunarEngine.screendataToWork2 = LunarEngine.screendataToWork3;
		LunarEngine.screendataToWork3 = reset;
	}
}
