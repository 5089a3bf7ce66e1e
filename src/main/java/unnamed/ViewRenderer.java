package unnamed;

/**
 * The renderer behind a ViewPeer, as the peer hands it out.
 */
public interface ViewRenderer
{
}
