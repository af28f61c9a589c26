package abyss.lunarengine.sinatra;

/**
 * A table of summed sine waves, read by an index and by a second (delta) index that walks on
 * from it.
 */
public class Sinatra implements Cloneable
{
	/** 0: the index wraps round the table; 1: it stops at the last entry. */
	public int playmode;

	private int[] table;
	private int index;
	private int deltaIndex;

	/**
	 * p[0] entries built from p[1] waves; wave k is p[2+4k .. 5+4k]: amplitude, step (degrees per
	 * entry), start angle, end angle. A wave's angle wraps back by (end - start) past its end.
	 */
	public static Sinatra getInstance(double[] p)
	{
		int size = (int) p[0];
		double[] sum = new double[size];
		for (int wave = 0; wave < (int) p[1]; wave++)
		{
			double amplitude = p[2 + 4 * wave];
			double step = p[3 + 4 * wave];
			double start = p[4 + 4 * wave];
			double end = p[5 + 4 * wave];
			double angle = start;
			for (int i = 0; i < size; i++)
			{
				sum[i] += amplitude * Math.sin(Math.toRadians(angle));
				angle += step;
				if (angle > end)
					angle -= end - start;
			}
		}
		Sinatra sinatra = new Sinatra();
		sinatra.table = new int[size];
		for (int i = 0; i < size; i++)
			sinatra.table[i] = (int) (sum[i] + 0.5);
		return sinatra;
	}

	/**
	 * Moves the index on by n, restarts the delta walk there and returns the entry.
	 */
	public int getNextValue(int n)
	{
		move(n);
		deltaIndex = index;
		return table[index];
	}

	public void move(int n)
	{
		index += n;
		if (playmode == 1 && index >= table.length)
			index = table.length - 1;
		else
			index = Math.floorMod(index, table.length);
	}

	public void setIndex(int i)
	{
		index = i;
	}

	public int getIndex()
	{
		return index;
	}

	public void beginRender()
	{
		deltaIndex = index;
	}

	public void resetDeltaIndex()
	{
		beginRender();
	}

	public int getNextDeltaValue(int n)
	{
		deltaIndex = Math.floorMod(deltaIndex + n, table.length);
		return table[deltaIndex];
	}

	public void setDeltaIndex(int i)
	{
		deltaIndex = i;
	}

	public int getDeltaIndex()
	{
		return deltaIndex;
	}

	/**
	 * A copy sharing the table, with its own indices.
	 */
	@Override
	public Sinatra clone()
	{
		try
		{
			return (Sinatra) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
}
