package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads a sheet of icons from a class-path image, cut into tiles left to right. An image that
 * cannot be read gives transparent placeholders of the requested size.
 */
public class IconSheetLoader
{
	/** Returns count icons of width x height, never null. */
	public static ImageIcon[] load(String name, int count, int width, int height)
	{
		BufferedImage sheet = null;
		if(name != null && name.length() > 0)
		{
			try
			{
				InputStream in = IconSheetLoader.class.getResourceAsStream(name);
				if(in != null)
				{
					try
					{
						sheet = ImageIO.read(in);
					}
					finally
					{
						in.close();
					}
				}
			}
			catch(Exception e)
			{
				sheet = null;
			}
		}
		ImageIcon[] icons = new ImageIcon[count];
		for(int i = 0; i < count; i++)
		{
			if(sheet != null && (i + 1) * width <= sheet.getWidth() && height <= sheet.getHeight())
			{
				icons[i] = new ImageIcon(sheet.getSubimage(i * width, 0, width, height));
			}
			else
			{
				icons[i] = new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
			}
		}
		return icons;
	}

	/** Same as load. */
	public static ImageIcon[] loadIcons(String name, int count, int width, int height)
	{
		return load(name, count, width, height);
	}
}
