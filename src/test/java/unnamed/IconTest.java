/*
 * Checks that the icon cache returns icons of fixed sizes and gives back the same instance for a
 * repeated index, and that a requested blank image carries an alpha channel.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import org.junit.Test;

public class IconTest {
	@Test
	public void iconsAndImagesHaveTheirSizes() {
		ImageIcon icon = IconCache.getIcon(0);
		assertEquals(500, icon.getIconWidth());
		assertEquals(250, icon.getIconHeight());
		assertSame(icon, IconCache.getIcon(0));
		assertEquals(500, IconProvider.pickIcon(0).getIconWidth());
		assertEquals(75, IconCache2.getIcon(0).getIconHeight());
		BufferedImage blank = (BufferedImage) BlankImages.getBlankImage(true);
		assertTrue(blank.getWidth() > 0);
		assertTrue(blank.getColorModel().hasAlpha());
	}
}
