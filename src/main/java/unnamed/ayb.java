/*
 * A group scene node whose children are kept in one list and visited in list order. insertChild
 * ties a ChildEntry to the children property and inserts it, and childrenEnumeration walks that
 * same list. propagateUpdate runs the node's own handling first and then passes the same arguments
 * on to each child.
 */
package unnamed;

import java.util.Enumeration;

/**
 * OrderedGroup node: children drawn in order.
 */
public final class ayb extends SceneObject implements Grouping
{

    public final ChildListProperty addChildren;
    public final ChildListProperty removeChildren;
    public final ChildListProperty children;
    public final FloatListProperty order;


    public ayb()
    {
        // The four properties get distinct third arguments, 0 to 3. addChildren and removeChildren
        // get -1 in the second and fourth places, where children and order get 0 and 1.
        this.addChildren = new ChildListProperty( this, -1, 0, -1, "addChildren" );
        this.removeChildren = new ChildListProperty( this, -1, 1, -1, "removeChildren" );
        this.children = new ChildListProperty( this, 0, 2, 0, "children" );
        this.order = new FloatListProperty( this, 1, 3, 1, "order" );
    }

    public int getNodeKind()
    {
        return 65;
    }

    public Enumeration childrenEnumeration()
    {
        return children.getItems().elements();
    }

    /**
     * p has to be a ChildEntry.
     */
    public void insertChild( int mode, int position, Property p )
    {
        // The owner is set before the cast on the next line. So if p is not a ChildEntry, its
        // owner has already changed by the time the ClassCastException is thrown.
        p.setOwner( children );
        children.insertItem( mode, position, ( ChildEntry ) p );
    }

    public boolean isLeaf()
    {
        return false;
    }

    /**
     * After super, each child is visited.
     */
    public void propagateUpdate( Renderer renderer, int mask, int mode, int event,
                                 Transform t, TransformSet b, boolean visible, ViewListener l,
                                 long time, Container ctx, Transform ctxT )
    {
        // Because super runs first, this node's own update always comes before any child's.
        // Children are then visited in list order, each with identical arguments.
        super.propagateUpdate( renderer, mask, mode, event, t, b, visible, l, time, ctx, ctxT );
        Enumeration e = childrenEnumeration();
        while ( e.hasMoreElements() ) {
            ( ( Property ) e.nextElement() ).propagateUpdate( renderer, mask, mode, event, t, b, visible, l,
                                                             time, ctx, ctxT );
        }
    }
}
