package unnamed;

/**
 * A kind of OverlaySource that gets an OverlayAdapter.
 */
public interface OverlaySourceA extends OverlaySource
{
}
