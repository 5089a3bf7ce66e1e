package unnamed;

/**
 * Stand-in for the renderer's drawable of a Rectangle geometry, which is outside this library.
 */
public class atl extends Drawable
{
}
