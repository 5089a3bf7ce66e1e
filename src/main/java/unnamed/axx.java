/*
 * Holds one colour property and tells its listener about every event it handles; its node kind is
 * 18.
 */
package unnamed;

public final class axx extends SceneObject
{

    public final ColorProperty color;


    public axx()
    {
        this.color = new ColorProperty( this, 0, 0, 0, "color" );
    }

    public boolean handleEvent( int source, Event event )
    {
        // With no listener the event is still accepted.
        if ( super.listener != null ) {
            super.listener.onNodeChanged(this);
        }

        return true;
    }

    public int getNodeKind()
    {
        return 18;
    }
}
