package unnamed;

/**
 * Bitmap geometry: a rectangle the size of its texture, scaled.
 */
public final class as6 extends SceneObject implements ItemValue
{

    public final Vec2fProperty scale;


    public as6()
    {
        this.scale = new Vec2fProperty( this, 0, 0, 0, "scale" );
    }

    public int getNodeKind()
    {
        return 14;
    }
}
