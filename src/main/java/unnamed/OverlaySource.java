package unnamed;

/**
 * What an OverlayTarget's source resolves to.
 */
public interface OverlaySource
{
}
