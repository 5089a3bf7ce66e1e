/*
 * Describes Curve2D by its point reference, fineness and type, numbered 0 to 2 in all three index
 * positions, and reports node kind 28.
 */
package unnamed;

/**
 * Curve2D geometry.
 */
public final class as9 extends SceneObject implements ItemValue
{

    public final RefNode point;
    public final FloatProperty fineness;
    public final GroupIdProperty type;


    public as9()
    {
        this.point = new RefNode( this, 0, 0, 0, "point" );
        this.fineness = new FloatProperty( this, 1, 1, 1, "fineness" );
        this.type = new GroupIdProperty( this, 2, 2, 2, "type" );
    }

    public int getNodeKind()
    {
        return 28;
    }
}
