/*
 * Runs the tint and color-key filters on small solid or ramped images and reads pixels back with
 * getRGB. The image helper builds each source, and filter gets either a null destination or a
 * given one. Packed int, three-byte, strided and sub-image rasters must all give the same pixel
 * values.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import org.junit.Test;

public class ImageFilterTest {
	/**
	 * Every pixel is set through setRGB, which converts the ARGB value into the storage of the
	 * chosen type.
	 */
	private static BufferedImage image(int type, int w, int h, int rgb) {
		BufferedImage image = new BufferedImage(w, h, type);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	@Test
	public void tintScalesTheBlueChannel() {
		TintFilter tint = new TintFilter(new float[] {1f, .5f, .25f});
		BufferedImage out = tint.filter(image(BufferedImage.TYPE_INT_ARGB, 2, 2, 0xFF102080), null);
		assertEquals(0xFF804020, out.getRGB(1, 1));
		// A three-byte BGR source must give the same pixel as the packed ARGB one.
		BufferedImage slow = tint.filter(image(BufferedImage.TYPE_3BYTE_BGR, 2, 2, 0xFF102080), null);
		assertEquals(0xFF804020, slow.getRGB(1, 1));
		// An INT_RGB source written into an ARGB destination still comes out with full alpha.
		BufferedImage opaque = tint.filter(image(BufferedImage.TYPE_INT_RGB, 2, 2, 0xFF102080),
			new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB));
		assertEquals(0xFF804020, opaque.getRGB(0, 0));
	}

	@Test
	public void tintOfASubImageUsesItsOwnPixels() {
		// Pixel i of the ramp, at (i % 4, i / 4), holds 10 * i in its low byte.
		BufferedImage ramp = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++) {
			ramp.setRGB(i % 4, i / 4, 0xFF000000 | (10 * i));
		}
		BufferedImage out = new TintFilter(new float[] {0f, 0f, 1f}).filter(ramp.getSubimage(1, 1, 2, 2), null);
		// The sub-image starts at (1,1), so its four pixels are ramp pixels 5, 6, 9 and 10, with
		// low bytes 50, 60, 90 and 100.
		assertEquals(50, out.getRGB(0, 0) & 0xff);
		assertEquals(60, out.getRGB(1, 0) & 0xff);
		assertEquals(90, out.getRGB(0, 1) & 0xff);
		assertEquals(100, out.getRGB(1, 1) & 0xff);
		// A 2x2 image whose rows lie 4 ints apart in a shared buffer, written into a sub-image
		DirectColorModel argb = (DirectColorModel) ColorModel.getRGBdefault();
		// The scanline stride is 4, so row 1 starts at index 4. Row 0 holds pixels 1 and 2, row 1
		// holds pixels 3 and 4, and indices 2 and 3 belong to no pixel.
		DataBufferInt buffer = new DataBufferInt(new int[] {0xFF000001, 0xFF000002, 0, 0, 0xFF000003, 0xFF000004}, 6);
		BufferedImage strided = new BufferedImage(argb,
			Raster.createPackedRaster(buffer, 2, 2, 4, argb.getMasks(), null), false, null);
		TintFilter blue = new TintFilter(new float[] {0f, 0f, 1f});
		// Pixel (0,1) must come from index 4 and not from index 2, so the filter has to follow the
		// stride.
		assertEquals(0xFF000003, blue.filter(strided, null).getRGB(0, 1));
		BufferedImage dst = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		// Writing into a sub-image at (1,1) puts source pixel (1,1) at parent (2,2).
		blue.filter(strided, dst.getSubimage(1, 1, 2, 2));
		assertEquals(0xFF000004, dst.getRGB(2, 2));
		// Parent pixel (3,1) lies outside the sub-image and stays 0.
		assertEquals(0, dst.getRGB(3, 1));
	}

	@Test
	public void colorKeyMakesPixelsNearTheKeyTransparent() {
		BufferedImage src = image(BufferedImage.TYPE_INT_ARGB, 2, 1, 0xFF00FF00);
		src.setRGB(1, 0, 0xFFFF0000);
		BufferedImage out = new ColorKeyAlphaFilter(true, new float[] {0f, 1f, 0f}, .01f, .1f, .2f).filter(src, null);
		// The pixel equal to the key loses all its alpha. The red pixel keeps a partial alpha of
		// 0xCC.
		assertEquals(0x0000FF00, out.getRGB(0, 0));
		assertEquals(0xCCFF0000, out.getRGB(1, 0));
		// With the first flag false and a different key triple, the same green pixel still ends
		// fully transparent.
		BufferedImage yuv = new ColorKeyAlphaFilter(false, new float[] {.587f, .171f, .082f}, .01f, .1f, 0f)
			.filter(image(BufferedImage.TYPE_INT_ARGB, 1, 1, 0xFF00FF00), null);
		assertEquals(0, yuv.getRGB(0, 0) >>> 24);
		// An opaque INT_RGB source with a null destination still gives a transparent result, so
		// the created destination must have alpha.
		BufferedImage opaque = new ColorKeyAlphaFilter(true, new float[] {0f, 1f, 0f}, .01f, .1f, .2f)
			.filter(image(BufferedImage.TYPE_INT_RGB, 1, 1, 0xFF00FF00), null);
		assertEquals(0x0000FF00, opaque.getRGB(0, 0));
	}

	/**
	 * A destination without alpha cannot hold the computed transparency and is refused.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void colorKeyNeedsADestinationWithAlpha() {
		new ColorKeyAlphaFilter(true, new float[3], .1f, .2f, 0f)
			.filter(image(BufferedImage.TYPE_INT_RGB, 1, 1, 0), new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
	}
}
