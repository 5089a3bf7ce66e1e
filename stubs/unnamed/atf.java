package unnamed;

/**
 * Stand-in for the renderer's drawable of a Bitmap geometry, which is outside this library.
 */
public class atf extends Drawable
{
}
