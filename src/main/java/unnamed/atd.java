/*
 * Holds a Rectangle's size as one 2D vector property and reports node kind 78.
 */
package unnamed;

/**
 * Rectangle geometry.
 */
public final class atd extends SceneObject implements ItemValue
{

    public final Vec2fProperty size;


    public atd()
    {
        this.size = new Vec2fProperty( this, 0, 0, 0, "size" );
    }

    public int getNodeKind()
    {
        return 78;
    }
}
