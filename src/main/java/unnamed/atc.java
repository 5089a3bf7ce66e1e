/*
 * Describes a PointSet2D by its color and coord references, numbered 0 and 1 in all three
 * positions, and reports node kind 72.
 */
package unnamed;

/**
 * PointSet2D geometry.
 */
public final class atc extends SceneObject implements ItemValue
{

    public final RefNode color;
    public final RefNode coord;


    public atc()
    {
        this.color = new RefNode( this, 0, 0, 0, "color" );
        this.coord = new RefNode( this, 1, 1, 1, "coord" );
    }

    public int getNodeKind()
    {
        return 72;
    }
}
