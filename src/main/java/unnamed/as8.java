/*
 * Holds a Circle's radius as its single float property and reports node kind 16.
 */
package unnamed;

/**
 * Circle geometry.
 */
public final class as8 extends SceneObject implements ItemValue
{

    public final FloatProperty radius;


    public as8()
    {
        this.radius = new FloatProperty( this, 0, 0, 0, "radius" );
    }

    public int getNodeKind()
    {
        return 16;
    }
}
