/*
 * Describes Text geometry as four properties, each numbered the same in all three positions, and
 * reports node kind 89.
 */
package unnamed;

/**
 * Text geometry.
 */
public final class ate extends SceneObject implements ItemValue
{

    public final TextListProperty string;
    public final FloatListProperty length;
    public final RefNode fontStyle;
    public final FloatProperty maxExtent;


    public ate()
    {
        // The order matches al4's four slots, of which only the last, maxExtent, has a default, 0.
        this.string = new TextListProperty( this, 0, 0, 0, "string" );
        this.length = new FloatListProperty( this, 1, 1, 1, "length" );
        this.fontStyle = new RefNode( this, 2, 2, 2, "fontStyle" );
        this.maxExtent = new FloatProperty( this, 3, 3, 3, "maxExtent" );
    }

    public int getNodeKind()
    {
        return 89;
    }
}
