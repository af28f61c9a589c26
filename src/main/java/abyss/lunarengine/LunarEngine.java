package abyss.lunarengine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The window, the screen buffers, the vbi thread and the frame loop.
 */
public class LunarEngine
{
	/** Drawn in layers (Work3 first, Work last); see APart.rotateBuffers5(). */
	public static int[] screendataToWork;
	public static int[] screendataToWork2;
	public static int[] screendataToWork3;
	/** The buffer to clear for a coming frame. */
	public static int[] screendataToReset;
	/** The buffer on show. */
	public static int[] screendataToShow;

	private static volatile APart activePart;
	private static BufferedImage image;
	private static JPanel panel;
	private static final Object vbiLock = new Object();
	private static long vbiCount;

	/**
	 * Makes the screen buffers and opens the window.
	 */
	public static void initializeEngine() throws Exception
	{
		int size = Screen.screenSizeX * Screen.screenSizeY;
		screendataToWork = new int[size];
		screendataToWork2 = new int[size];
		screendataToWork3 = new int[size];
		screendataToReset = new int[size];
		screendataToShow = new int[size];
		image = new BufferedImage(Screen.screenSizeX, Screen.screenSizeY, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			panel = new JPanel()
			{
				@Override
				protected void paintComponent(Graphics g)
				{
					g.drawImage(image, 0, 0, null);
				}
			};
			panel.setPreferredSize(new Dimension(Screen.screenSizeX, Screen.screenSizeY));
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			APart.jFrame = frame;
		});
	}

	public static void setActivePart(APart part)
	{
		activePart = part;
	}

	/**
	 * Starts the vbi thread, then runs the frame loop: worker1 to worker3 at once, then
	 * rotateBuffers, then the buffer on show is painted; at most one frame per vbi.
	 */
	public static void startEngine() throws InterruptedException
	{
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(LunarEngine::vbi, 0, 20,
				TimeUnit.MILLISECONDS);
		ExecutorService workers = Executors.newFixedThreadPool(3);
		int[] shown = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		long frameVbi = 0;
		while (true)
		{
			synchronized (vbiLock)
			{
				while (vbiCount == frameVbi)
					vbiLock.wait();
				frameVbi = vbiCount;
			}
			APart part = activePart;
			List<Future<?>> work = List.of(workers.submit(part::worker1),
					workers.submit(part::worker2), workers.submit(part::worker3));
			for (Future<?> future : work)
			{
				try
				{
					future.get();
				}
				catch (ExecutionException e)
				{
					throwableHandler(e.getCause());
				}
			}
			part.rotateBuffers();
			System.arraycopy(screendataToShow, 0, shown, 0, shown.length);
			panel.repaint();
		}
	}

	private static void vbi()
	{
		try
		{
			activePart.vbi();
		}
		catch (Throwable throwable)
		{
			throwableHandler(throwable);
		}
		synchronized (vbiLock)
		{
			vbiCount++;
			vbiLock.notifyAll();
		}
	}

	/**
	 * Prints the trace and ends the program with a non-zero status.
	 */
	public static void throwableHandler(Throwable throwable)
	{
		throwable.printStackTrace();
		System.exit(1);
	}
}
