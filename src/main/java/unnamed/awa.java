package unnamed;

/**
 * Shape node: appearance (Item.link) and geometry (Item.value).
 */
public final class awa extends Item
{

    public int getNodeKind()
    {
        return 81;
    }
}
