/*
 * Groups child nodes and, when its activate field is set true, opens the first entry of its url
 * list. handleEvent reacts only to field 6, which is activate's third constructor argument.
 * propagateUpdate passes render updates down the tree. It goes first through the superclass, then
 * to the renderer for mask bit 0x800, then to each child with a caption context that this node may
 * replace.
 */
package unnamed;

import java.util.Enumeration;

public final class axv extends Container implements Activatable, Grouping, Bounded
{

    public final ChildListProperty addChildren;
    public final ChildListProperty removeChildren;
    public final ChildListProperty children;
    public final TextProperty description;
    public final TextListProperty parameter;
    public final ListProperty url;
    public final BooleanProperty activate;


    public axv()
    {
        // The third argument runs 0..6 across the properties, and the 6 that handleEvent checks is
        // activate's. addChildren, removeChildren and activate have -1 in the other two index
        // positions.
        this.addChildren = new ChildListProperty( this, -1, 0, -1, "addChildren" );
        this.removeChildren = new ChildListProperty( this, -1, 1, -1, "removeChildren" );
        this.children = new ChildListProperty( this, 0, 2, 0, "children" );
        this.description = new TextProperty( this, 1, 3, 1, "description" );
        this.parameter = new TextListProperty( this, 2, 4, 2, "parameter" );
        this.url = new ListProperty( this, 3, 5, 3, "url" );
        this.activate = new BooleanProperty( this, -1, 6, -1, "activate" );

    }


    @Override
    public void fireActivate()
    {
        // An empty url opens nothing.
        Link target = url.getItems().isEmpty() ? null : ( Link ) url.getItems().firstElement();
        if ( target != null ) {
            openLink( target );
        }
    }

    @Override
    public void reset()
    {
    }

    /**
     * Always returns true; an event that leaves activate false does nothing.
     */
    public boolean handleEvent( int source, Event event )
    {
        switch ( event.getFieldIndex() ) {

            case 6:
                if ( activate.getValue() ) {
                    fireActivate();
                }
                break;
        }

        return true;
    }

    public Enumeration childrenEnumeration()
    {
        return children.getItems().elements();
    }

    public int getNodeKind()
    {
        return 1;
    }

    /**
     * p's owner becomes children before the insert, and p must be a ChildEntry.
     */
    public void insertChild( int mode, int position, Property p )
    {
        p.setOwner( children );
        children.insertItem( mode, position, ( ChildEntry ) p );
    }

    public boolean isLeaf()
    {
        return true;
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    @Override
    public void setBounds( float min, float max, float x, float y )
    {
    }

    public void propagateUpdate( Renderer renderer, int mask, int mode, int event,
                                 Transform transform, TransformSet transformSet,
                                 boolean visible, ViewListener viewListener,
                                 long currenttime, Container captionContainer, Transform captionTransz )
    {

        super.propagateUpdate( renderer, mask, mode, event, transform, transformSet, visible, viewListener,
                               currenttime, captionContainer, captionTransz );

        // Bit 0x40 of mode makes this node and transform the caption context for its own collect
        // call and for every descendant.
        if ( ( mode & 0x40 ) != 0 ) {
            captionContainer = this;
            captionTransz = transform;
        }

        if ( ( mask & 0x800 ) != 0 ) {
            renderer.collect( this, 0x800, event, transform, transformSet, visible,
                              captionContainer,
                              captionTransz );
        }

        // Children are visited after this node is collected, and they receive the caption context
        // as possibly replaced above.
        Enumeration e = childrenEnumeration();
        while ( e.hasMoreElements() ) {
            Property child = ( Property ) e.nextElement();

            child.propagateUpdate( renderer, mask, mode, event, transform, transformSet, visible, viewListener,
                                   currenttime, captionContainer, captionTransz );

        }
    }
}
