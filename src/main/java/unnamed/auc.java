/*
 * Describes Material2D as four properties numbered 0 to 3 in every position, in the same order as
 * al0's defaults, with node kind 60.
 */
package unnamed;

/**
 * Material2D node: the colour and fill of 2D geometry.
 */
public final class auc extends SceneObject implements LinkValue
{

    public final ColorProperty emissiveColor;
    public final BooleanProperty filled;
    public final RefNode lineProps;
    public final FloatProperty transparency;


    public auc()
    {
        this.emissiveColor = new ColorProperty( this, 0, 0, 0, "emissiveColor" );
        this.filled = new BooleanProperty( this, 1, 1, 1, "filled" );
        // lineProps refers to another node; al0 gives it no default.
        this.lineProps = new RefNode( this, 2, 2, 2, "lineProps" );
        this.transparency = new FloatProperty( this, 3, 3, 3, "transparency" );
    }

    public int getNodeKind()
    {
        return 60;
    }
}
