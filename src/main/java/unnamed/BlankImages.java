/*
 * Both methods forward an empty path and the alpha flag to ImageLoader.loadImage.
 */
package unnamed;

import java.awt.Image;

public class BlankImages {
	public static Image getBlankImage(boolean withAlpha) {
		return ImageLoader.loadImage("", withAlpha);
	}
	
	/**
	 * Makes exactly the same call as getBlankImage.
	 */
	public static Image getEmptyImage(boolean withAlpha) {
		return ImageLoader.loadImage("", withAlpha);
	}
}
