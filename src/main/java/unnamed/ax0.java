package unnamed;

/**
 * Coordinate2D node: the points of a point-based geometry.
 */
public final class ax0 extends SceneObject
{

    public final Vec2fListProperty point;


    public ax0()
    {
        this.point = new Vec2fListProperty( this, 0, 0, 0, "point" );
    }

    public int getNodeKind()
    {
        return 25;
    }
}
