package unnamed;

/**
 * Stand-in for the renderer's drawable of a IndexedLineSet2D geometry, which is outside this library.
 */
public class atj extends Drawable
{
}
