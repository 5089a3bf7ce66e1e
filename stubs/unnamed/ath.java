package unnamed;

/**
 * Stand-in for the renderer's drawable of a Curve2D geometry, which is outside this library.
 */
public class ath extends Drawable
{
}
