/*
 * Describes a MovieTexture node as nine properties and reports node kind 61.
 */
package unnamed;

/**
 * MovieTexture node: a video stream used as a texture.
 */
public final class av9 extends SceneObject implements Playable
{

    public final BooleanProperty loop;
    public final FloatProperty speed;
    public final TimeProperty startTime;
    public final TimeProperty stopTime;
    public final ListProperty url;
    public final BooleanProperty repeatS;
    public final BooleanProperty repeatT;
    public final TimeProperty durationChanged;
    public final BooleanProperty isActive;


    public av9()
    {
        // loop through url take all three numbers, 0 to 4 in each position.
        this.loop = new BooleanProperty( this, 0, 0, 0, "loop" );
        this.speed = new FloatProperty( this, 1, 1, 1, "speed" );
        this.startTime = new TimeProperty( this, 2, 2, 2, "startTime" );
        this.stopTime = new TimeProperty( this, 3, 3, 3, "stopTime" );
        this.url = new ListProperty( this, 4, 4, 4, "url" );
        // repeatS and repeatT continue only the first count, 5 and 6.
        this.repeatS = new BooleanProperty( this, 5, -1, -1, "repeatS" );
        this.repeatT = new BooleanProperty( this, 6, -1, -1, "repeatT" );
        // duration_changed and isActive take only the third number, 5 and 6, with -1 in the first
        // two.
        this.durationChanged = new TimeProperty( this, -1, -1, 5, "duration_changed" );
        this.isActive = new BooleanProperty( this, -1, -1, 6, "isActive" );
    }

    public int getNodeKind()
    {
        return 61;
    }
}
