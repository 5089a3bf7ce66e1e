/*
 * Describes an IndexedLineSet2D as seven properties with three index numbers each and reports node
 * kind 51.
 */
package unnamed;

/**
 * IndexedLineSet2D geometry.
 */
public final class atb extends SceneObject implements ItemValue
{

    public final GroupIdProperty setColorIndex;
    public final GroupIdProperty setCoordIndex;
    public final RefNode color;
    public final RefNode coord;
    public final GroupIdProperty colorIndex;
    public final BooleanProperty colorPerVertex;
    public final GroupIdProperty coordIndex;


    public atb()
    {
        // As in ata, the set_ fields hold only the second number, here 0 and 1.
        this.setColorIndex = new GroupIdProperty( this, -1, 0, -1, "set_colorIndex" );
        this.setCoordIndex = new GroupIdProperty( this, -1, 1, -1, "set_coordIndex" );
        // color and coord take all three numbers; the remaining fields continue only the first
        // count, 2 to 4.
        this.color = new RefNode( this, 0, 2, 0, "color" );
        this.coord = new RefNode( this, 1, 3, 1, "coord" );
        this.colorIndex = new GroupIdProperty( this, 2, -1, -1, "colorIndex" );
        this.colorPerVertex = new BooleanProperty( this, 3, -1, -1, "colorPerVertex" );
        this.coordIndex = new GroupIdProperty( this, 4, -1, -1, "coordIndex" );
    }

    public int getNodeKind()
    {
        return 51;
    }
}
