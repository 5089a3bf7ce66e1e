package unnamed;

/**
 * Stand-in for the renderer's drawable of a Text geometry, which is outside this library.
 */
public class atm extends Drawable
{
}
