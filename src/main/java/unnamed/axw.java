/*
 * Holds the properties of a playable node, such as loop, pitch, start and stop times and child
 * entries. It reports itself to the renderer for mask bits 0x20 and 0x100 and reacts to no field
 * events.
 */
package unnamed;

public final class axw extends SceneObject implements Playable
{

    public final BooleanProperty loop;
    public final FloatProperty pitch;
    public final TimeProperty startTime;
    public final TimeProperty stopTime;
    public final ListNode children;
    public final IntProperty numChan;
    public final GroupIdProperty phaseGroup;
    public final FloatProperty length;
    public final TimeProperty durationChanged;
    public final BooleanProperty isActive;


    public axw()
    {
        // length has -1 in the last two index positions. duration_changed and isActive have -1 in
        // the first two and take 7 and 8 in the last.
        this.loop = new BooleanProperty( this, 0, 0, 0, "loop" );
        this.pitch = new FloatProperty( this, 1, 1, 1, "pitch" );
        this.startTime = new TimeProperty( this, 2, 2, 2, "startTime" );
        this.stopTime = new TimeProperty( this, 3, 3, 3, "stopTime" );
        this.children = new ListNode( this, 4, 4, 4, "children" );
        this.numChan = new IntProperty( this, 5, 5, 5, "numChan" );
        this.phaseGroup = new GroupIdProperty( this, 6, 6, 6, "phaseGroup" );
        this.length = new FloatProperty( this, 7, -1, -1, "length" );
        this.durationChanged = new TimeProperty( this, -1, -1, 7, "duration_changed" );
        this.isActive = new BooleanProperty( this, -1, -1, 8, "isActive" );
    }

    public boolean handleEvent( int source, Event event )
    {
        // The switch has no cases, so every event is accepted with true and changes nothing.
        switch ( event.getFieldIndex() ) {

        }

        return true;
    }

    public int getNodeKind()
    {
        return 4;
    }

    public void propagateUpdate( Renderer renderer, int mask, int mode, int event,
                                 Transform transform, TransformSet transformSet,
                                 boolean visible, ViewListener viewListener,
                                 long currenttime, Container captionContainer, Transform captionTransz )
    {

        super.propagateUpdate( renderer, mask, mode, event, transform, transformSet, visible, viewListener,
                               currenttime, captionContainer, captionTransz );

        // Each set bit gives its own collect call with that bit alone as the tag, 0x20 first, so a
        // mask with both bits gives two calls. Only this node is collected: the entries in
        // children are not visited here, and the caption context passes through unchanged.
        if ( ( mask & 0x20 ) != 0 ) {
            renderer.collect( this, 0x20, event, transform, transformSet, visible,
                              captionContainer,
                              captionTransz );
        }

        if ( ( mask & 0x100 ) != 0 ) {
            renderer.collect( this, 0x100, event, transform, transformSet, visible,
                              captionContainer,
                              captionTransz );
        }
    }
}
