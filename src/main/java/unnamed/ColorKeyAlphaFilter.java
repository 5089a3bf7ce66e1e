/*
 * Sets each pixel's alpha by how far its colour lies from a key colour, as a BufferedImageOp.
 * Pixels within lowThreshold become fully transparent, pixels beyond highThreshold get alpha from
 * 1 - strength, and pixels between ramp linearly up to that same alpha. The constructor turns the
 * key into 0..255 RGB once. filter then walks every pixel through getRGB and setRGB, keeping the
 * source RGB and replacing its alpha, while the geometry methods report an identity mapping.
 */
package unnamed;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

public final class ColorKeyAlphaFilter
        implements BufferedImageOp
{
    private final float lowThreshold;
    private final float highThreshold;
    private final float strength;
    private final int keyRed;
    private final int keyGreen;
    private final int keyBlue;

    /**
     * When rgb is true, the key components are red, green and blue, scaled straight to 0..255. When
     * false, they are read as Y, Cb and Cr in 0..1 and converted.
     */
    public ColorKeyAlphaFilter( boolean rgb, float[] key, float lowThreshold,
                                float highThreshold,
                                float strength )
    {
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        this.strength = strength;

        if ( rgb ) {
            this.keyRed = ( int ) ( key[ 0 ] * 255.0 );
            this.keyGreen = ( int ) ( key[ 1 ] * 255.0 );
            this.keyBlue = ( int ) ( key[ 2 ] * 255.0 );
        }
        else {
            // Y spans 0..255, Cb spans -112..112 and Cr spans -157..157. Keys {0, 0.5, 0.5} and
            // {1, 0.5, 0.5} give black and white.
            float Y = ( key[ 0 ] * 255.0F );
            float Cb = ( key[ 1 ] * 224.0F ) - 112.0F;
            float Cr = ( key[ 2 ] * 314.0F ) - 157.0F;

            this.keyRed = clampToByte( Y + ( 1.140F * Cr ) );
            this.keyGreen = clampToByte( Y - ( 0.394F * Cb ) - ( 0.581F * Cr ) );
            this.keyBlue = clampToByte( Y + ( 2.032F * Cb ) );
        }
    }

    /**
     * Truncates toward zero within 0..255: 300 gives 255, -4 gives 0 and 12.9 gives 12.
     */
    private final int clampToByte( float value )
    {
        if ( value < 0 ) {
            return 0;

        }
        else if ( value > 255 ) {
            return 255;
        }
        return ( int ) value;
    }

    public BufferedImage createCompatibleDestImage( BufferedImage src, ColorModel dstCM )
    {
        // The output carries alpha: an opaque source gets the default ARGB model, and a given
        // colour model without alpha is rejected.
        if ( dstCM == null ) {
            dstCM = src.getColorModel().hasAlpha() ? src.getColorModel() : ColorModel.getRGBdefault();
        }
        if ( !dstCM.hasAlpha() ) {
            throw new IllegalArgumentException();
        }
        return new BufferedImage( dstCM,
                                  dstCM.createCompatibleWritableRaster( src.getWidth(),
                                                                        src.getHeight() ),
                                  dstCM.isAlphaPremultiplied(), null );
    }

    /**
     * dst must have alpha and must cover the source's width and height, since every source
     * coordinate is written to it.
     */
    public BufferedImage filter( BufferedImage src, BufferedImage dst )
    {
        if ( dst == null ) {
            dst = createCompatibleDestImage( src, null );

        }
        if ( !dst.getColorModel().hasAlpha() ) {
            throw new IllegalArgumentException();
        }

        int height = src.getHeight();
        int width = src.getWidth();

        for ( int y = 0; y < height; y++ ) {
            for ( int x = 0; x < width; x++ ) {
                int color = src.getRGB( x, y );
                int r = ( color >> 16 ) & 0xff;
                int g = ( color >> 8 ) & 0xff;
                int b = ( color ) & 0xff;

                // The sum of channel differences over 765, so the result is 0..1. Against a black
                // key, pure red gives 255 / 765 = 0.333.
                float distance =
                        ( Math.abs( r - keyRed ) + Math.abs( g - keyGreen ) + Math.abs( b - keyBlue ) ) / ( 255.0F * 3.0F );

                // The source's own alpha never survives, because every branch sets the top byte
                // anew.
                if ( distance <= this.lowThreshold ) {
                    color &= 0xffffff;
                }
                else if ( distance > this.highThreshold ) {
                    color =
                            ( clampToByte( ( 1.0F - this.strength ) * 255.0F ) << 24 ) |
                            ( color & 0xffffff );
                }
                else {
                    // With low 0.1, high 0.3, strength 0.2 and distance 0.2, alpha is 0.1 * 0.8 /
                    // 0.2 = 0.4, which becomes 102. At distance = high it reaches 1 - strength,
                    // matching the branch above. Reaching this branch needs low < distance <=
                    // high, so equal thresholds never divide by zero.
                    float alpha = distance - this.lowThreshold;
                    alpha *= ( 1.0F - this.strength );
                    alpha /= ( this.highThreshold - this.lowThreshold );
                    alpha = 1.0F - ( 1.0F - alpha );
                    color = ( clampToByte( alpha * 255.0F ) << 24 ) | ( color & 0xffffff );
                }

                dst.setRGB( x, y, color );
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
}
