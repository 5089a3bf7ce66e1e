package unnamed;

/**
 * Stand-in for the renderer's drawable of a IndexedFaceSet2D geometry, which is outside this library.
 */
public class ati extends Drawable
{
}
