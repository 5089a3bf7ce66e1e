/*
 * Recolours an image from its blue channel: each output pixel's red, green and blue are the source
 * blue times three fixed scales, with the alpha byte carried over. filter first tries tintPixels,
 * which reads and writes the int pixel arrays directly when both images are INT_ARGB or INT_RGB of
 * equal size. Otherwise it falls back to per-pixel getRGB and setRGB. Both paths cache the last
 * source pixel and its tinted result within a row, so a run of equal pixels is computed once.
 */
package unnamed;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.SinglePixelPackedSampleModel;

public final class TintFilter
        implements BufferedImageOp
{
    private final float redScale;
    private final float greenScale;
    private final float blueScale;

    /**
     * tintScales needs at least three entries. Each product of a scale and a blue value of 0..255
     * must stay within 0..255 to keep to its own byte; blue 200 with scales 1, 0.5 and 0.25 gives
     * 200, 100 and 50.
     */
    public TintFilter( float[] tintScales )
    {
        this.redScale = tintScales[ 0 ];
        this.greenScale = tintScales[ 1 ];
        this.blueScale = tintScales[ 2 ];
    }

    public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel dstCM )
    {
        // Without a given colour model the destination copies the source's, so an opaque source
        // yields an opaque destination.
        if ( dstCM == null ) {
            dstCM = src.getColorModel();
        }
        return new BufferedImage( dstCM,
                                  dstCM.createCompatibleWritableRaster( src.getWidth(),
                                                                        src.getHeight() ),
                                  dstCM.isAlphaPremultiplied(), null );
    }

    public BufferedImage filter( BufferedImage src, BufferedImage dst )
    {
        if ( dst == null ) {
            dst = createCompatibleDestImage( src, null );

        }
        // A true result means dst is already fully written, and the loop below is skipped.
        if ( this.tintPixels( src, dst ) ) {
            return dst;
        }

        int height = src.getHeight();
        int width = src.getWidth();


        int lastColor = 0;
        int lastTintedColor = 0;

        for ( int y = 0; y < height; y++ ) {
            for ( int x = 0; x < width; x++ ) {
                boolean updateColor = false;

                // The cache restarts at the first pixel of every row, so lastTintedColor is always
                // set before its first use.
                if ( x == 0 ) {
                    lastColor = src.getRGB( x, y );
                    updateColor = true;

                }
                else {
                    int color = src.getRGB( x, y );
                    if ( color != lastColor ) {
                        lastColor = color;
                        updateColor = true;
                    }
                }

                // The tint is scaled from the blue channel and only recomputed when the pixel changes
                if ( updateColor ) {
                    float blue = lastColor & 0xff;
                    lastTintedColor =
                            ( lastColor & 0xff000000 ) |
                            ( ( ( ( int ) ( blue * redScale ) ) << 16 )
                              | ( ( ( int ) ( blue * greenScale ) ) << 8 )
                              | ( ( int ) ( blue * blueScale ) ) );
                }
                dst.setRGB( x, y, lastTintedColor );
            }
        }

        return dst;
    }

    public Rectangle2D getBounds2D( BufferedImage src )
    {
        return src.getRaster().getBounds();
    }

    public Point2D getPoint2D( Point2D srcPt, Point2D dstPt )
    {
        if ( dstPt == null ) {
            dstPt = new Point2D.Float();
        }
        dstPt.setLocation( srcPt.getX(), srcPt.getY() );
        return dstPt;
    }

    public RenderingHints getRenderingHints() {
        return null;
    }

    // Fast path working directly on int pixel buffers of equally sized images
    private boolean tintPixels( BufferedImage src, BufferedImage dst )
    {
        // Returns false without writing anything unless both types are INT_ARGB or INT_RGB and the
        // sizes match. INT_ARGB_PRE is not accepted, so the raw ints handled here are never
        // premultiplied.
        boolean tinted = false;

        int height = src.getHeight();
        int width = src.getWidth();

        if ( src.getType() == BufferedImage.TYPE_INT_ARGB ||
             src.getType() == BufferedImage.TYPE_INT_RGB ) {
            if ( dst.getType() == BufferedImage.TYPE_INT_ARGB ||
                 dst.getType() == BufferedImage.TYPE_INT_RGB ) {
                if ( height == dst.getHeight() && width == dst.getWidth() ) {
                    // These casts hold because both image types are backed by a DataBufferInt
                    // laid out by a SinglePixelPackedSampleModel.
                    DataBufferInt srcBuffer =
                            ( ( DataBufferInt ) src.getRaster().getDataBuffer() );
                    int[] srcPixels = srcBuffer.getData();
                    SinglePixelPackedSampleModel srcModel = ( SinglePixelPackedSampleModel ) src.getSampleModel();
                    // getOffset with the negated sample-model translation gives the buffer index
                    // of the raster's own (0, 0), and the buffer's offset is added to that.
                    int srcOffset = srcBuffer.getOffset() + srcModel.getOffset( -src.getRaster().getSampleModelTranslateX(),
                                                                                -src.getRaster().getSampleModelTranslateY() );
                    DataBufferInt dstBuffer =
                            ( ( DataBufferInt ) dst.getRaster().getDataBuffer() );
                    int[] dstPixels = dstBuffer.getData();
                    SinglePixelPackedSampleModel dstModel = ( SinglePixelPackedSampleModel ) dst.getSampleModel();
                    int dstOffset = dstBuffer.getOffset() + dstModel.getOffset( -dst.getRaster().getSampleModelTranslateX(),
                                                                                -dst.getRaster().getSampleModelTranslateY() );
                    int lastColor = 0;
                    int lastTintedColor = 0;
                    for ( int y = 0; y < height; y++ ) {
                        // A sub-image shares its parent's buffer, so its rows are a scanline stride apart.
                        int srcIndex = y * srcModel.getScanlineStride() + srcOffset;
                        int dstIndex = y * dstModel.getScanlineStride() + dstOffset;
                        for ( int x = 0; x < width; x++ ) {

                            boolean updateColor = false;

                            if ( x == 0 ) {
                                lastColor = srcPixels[ srcIndex + x ];
                                updateColor = true;

                            }
                            else {
                                int color = srcPixels[ srcIndex + x ];
                                if ( color != lastColor ) {
                                    lastColor = color;
                                    updateColor = true;
                                }
                            }

                            if ( updateColor ) {
                                float blue = lastColor & 0xff;
                                // An INT_RGB int keeps no alpha in its top byte, so an opaque
                                // source gets 0xff000000 instead of whatever those bits hold. The
                                // slow path needs no such test because getRGB already reports
                                // opaque pixels with full alpha.
                                lastTintedColor =
                                        ( src.getColorModel().hasAlpha() ? lastColor & 0xff000000 : 0xff000000 ) |
                                        ( ( ( ( int ) ( blue * redScale ) ) << 16 )
                                          | ( ( ( int ) ( blue * greenScale ) ) << 8 )
                                          | ( ( int ) ( blue * blueScale ) ) );
                            }
                            dstPixels[ dstIndex + x ] = lastTintedColor;
                        }
                    }
                    tinted = true;
                }
            }
        }
        return tinted;
    }
}
