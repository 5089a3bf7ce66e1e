package unnamed;

/**
 * Stand-in for the renderer's drawable of a Circle geometry, which is outside this library.
 */
public class atg extends Drawable
{
}
