/*
 * Describes a Sound2D node as four properties and reports node kind 83.
 */
package unnamed;

/**
 * Sound2D node: places an audio source in the 2D scene.
 */
public final class av6 extends SceneObject
{

    public final FloatProperty intensity;
    public final Vec2fProperty location;
    public final RefNode source;
    public final BooleanProperty spatialize;


    public av6()
    {
        this.intensity = new FloatProperty( this, 0, 0, 0, "intensity" );
        this.location = new Vec2fProperty( this, 1, 1, 1, "location" );
        // source is a node reference, numbered 2 in all three positions.
        this.source = new RefNode( this, 2, 2, 2, "source" );
        // spatialize takes only the first number, 3, with -1 in the other two.
        this.spatialize = new BooleanProperty( this, 3, -1, -1, "spatialize" );
    }

    public int getNodeKind()
    {
        return 83;
    }
}
