package abyss.lunarengine.gfx;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Builds bobs from numbered PNG frames on the class path.
 */
public class BobFactory
{
	/**
	 * Reads folder + "0.png", "1.png", ... (resources of c) until the next number is missing.
	 */
	public static Bob createBob(Class<?> c, String folder)
	{
		List<BufferedImage> frames = new ArrayList<>();
		try
		{
			for (URL url; (url = c.getResource(folder + frames.size() + ".png")) != null;)
				frames.add(ImageIO.read(url));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		if (frames.isEmpty())
			throw new IllegalArgumentException("no bob frames in " + folder);
		int sizeX = frames.get(0).getWidth();
		int sizeY = frames.get(0).getHeight();
		Bob bob = new Bob(frames.size(), sizeX, sizeY);
		for (int i = 0; i < frames.size(); i++)
			frames.get(i).getRGB(0, 0, sizeX, sizeY, bob.bobdata[i], 0, sizeX);
		return bob;
	}
}
