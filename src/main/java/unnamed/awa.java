package unnamed;

/**
 * Shape node: appearance and geometry.
 */
public final class awa extends Item
{

    public int getNodeKind()
    {
        return 81;
    }
}
