/*
 * Describes an IndexedFaceSet2D as eleven properties, each built with three index numbers and its
 * field name, and reports node kind 49.
 */
package unnamed;

/**
 * IndexedFaceSet2D geometry.
 */
public final class ata extends SceneObject implements ItemValue
{

    public final GroupIdProperty setColorIndex;
    public final GroupIdProperty setCoordIndex;
    public final GroupIdProperty setTexCoordIndex;
    public final RefNode color;
    public final RefNode coord;
    public final RefNode texCoord;
    public final GroupIdProperty colorIndex;
    public final BooleanProperty colorPerVertex;
    public final BooleanProperty convex;
    public final GroupIdProperty coordIndex;
    public final GroupIdProperty texCoordIndex;


    public ata()
    {
        // The set_ fields take only the second number, 0 to 2, with -1 in the first and third.
        this.setColorIndex = new GroupIdProperty( this, -1, 0, -1, "set_colorIndex" );
        this.setCoordIndex = new GroupIdProperty( this, -1, 1, -1, "set_coordIndex" );
        this.setTexCoordIndex = new GroupIdProperty( this, -1, 2, -1, "set_texCoordIndex" );
        // color, coord and texCoord take all three numbers: 0 to 2 in the first and third, 3 to 5
        // in the second.
        this.color = new RefNode( this, 0, 3, 0, "color" );
        this.coord = new RefNode( this, 1, 4, 1, "coord" );
        this.texCoord = new RefNode( this, 2, 5, 2, "texCoord" );
        // The index lists and flags take only the first number, continuing from 3 to 7 after the
        // references.
        this.colorIndex = new GroupIdProperty( this, 3, -1, -1, "colorIndex" );
        this.colorPerVertex = new BooleanProperty( this, 4, -1, -1, "colorPerVertex" );
        this.convex = new BooleanProperty( this, 5, -1, -1, "convex" );
        this.coordIndex = new GroupIdProperty( this, 6, -1, -1, "coordIndex" );
        this.texCoordIndex = new GroupIdProperty( this, 7, -1, -1, "texCoordIndex" );
    }

    public int getNodeKind()
    {
        return 49;
    }
}
