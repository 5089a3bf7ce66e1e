/*
 * Describes an AudioSource node as ten properties, each with three index numbers and a field name,
 * and reports node kind 9.
 */
package unnamed;

/**
 * AudioSource node: plays the audio stream its url names.
 */
public final class av2 extends SceneObject implements Playable
{

    public final ListNode addChildren;
    public final ListNode removeChildren;
    public final ListNode children;
    public final ListProperty url;
    public final FloatProperty pitch;
    public final FloatProperty speed;
    public final TimeProperty startTime;
    public final TimeProperty stopTime;
    public final IntProperty numChan;
    public final GroupIdProperty phaseGroup;


    public av2()
    {
        // addChildren and removeChildren take only the second number, 0 and 1, so that count runs
        // two ahead for the next fields.
        this.addChildren = new ListNode( this, -1, 0, -1, "addChildren" );
        this.removeChildren = new ListNode( this, -1, 1, -1, "removeChildren" );
        // children through stopTime take all three numbers: 0 to 5 in the first and third, 2 to 7
        // in the second.
        this.children = new ListNode( this, 0, 2, 0, "children" );
        this.url = new ListProperty( this, 1, 3, 1, "url" );
        this.pitch = new FloatProperty( this, 2, 4, 2, "pitch" );
        this.speed = new FloatProperty( this, 3, 5, 3, "speed" );
        this.startTime = new TimeProperty( this, 4, 6, 4, "startTime" );
        this.stopTime = new TimeProperty( this, 5, 7, 5, "stopTime" );
        // numChan and phaseGroup continue only the first count, 6 and 7.
        this.numChan = new IntProperty( this, 6, -1, -1, "numChan" );
        this.phaseGroup = new GroupIdProperty( this, 7, -1, -1, "phaseGroup" );
    }

    public int getNodeKind()
    {
        return 9;
    }
}
