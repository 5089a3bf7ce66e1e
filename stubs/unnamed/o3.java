package unnamed;

/**
 * Stand-in for the renderer's secondary 2D view peer, which is outside this library; it behaves
 * as the primary one (o1).
 */
public class o3 extends o1
{
}
