package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * Loads a class-path image; an image that cannot be read gives a 1x1 blank placeholder.
 */
public class ImageLoader {
	/** Returns the image as ARGB when withAlpha is set, else as RGB. */
	public static Image loadImage(String name, boolean withAlpha) {
		int type = withAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage read = null;
		if (name != null && name.length() > 0) {
			try {
				InputStream in = ImageLoader.class.getResourceAsStream(name);
				if (in != null) {
					try {
						read = ImageIO.read(in);
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				read = null;
			}
		}
		if (read == null) {
			return new BufferedImage(1, 1, type);
		}
		BufferedImage image = new BufferedImage(read.getWidth(), read.getHeight(), type);
		image.getGraphics().drawImage(read, 0, 0, null);
		return image;
	}
}
