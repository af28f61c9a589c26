package abyss.lunarengine;

import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import javax.imageio.ImageIO;

/**
 * Resource helpers for the parts.
 */
public class LunarEngineTools
{
	/**
	 * Loads the image at a class-path resource name, e.g. "data/Eyeball.png". ImageIO reads it
	 * whole, so it is fully loaded for the component that draws it.
	 */
	public static Image createImage(Component component, String name)
	{
		URL url = LunarEngineTools.class.getClassLoader().getResource(name);
		if (url == null)
			throw new IllegalArgumentException("missing resource " + name);
		try
		{
			return ImageIO.read(url);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
