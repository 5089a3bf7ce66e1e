package unnamed;

/**
 * Stand-in for the renderer's drawable of a PointSet2D geometry, which is outside this library.
 */
public class atk extends Drawable
{
}
