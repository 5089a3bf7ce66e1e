/*
 * Keeps an ordered list of ListEntry items for a scene object. The list is filled from an
 * ElementList of FieldedNode elements, from another EntrySource, or by single inserts. Each entry
 * is created with this list as its owner, and only insertItem calls notifyChanged afterwards.
 */
package unnamed;

import java.util.Vector;

public class ListNode extends EntryListProperty implements EntrySource
{
    private final Vector<ListEntry> items = new Vector<>();

    public ListNode( SceneObject parent, int defIndex, int order,
                     int outIndex, String name )
    {
        super( parent, defIndex, order, outIndex, name );
    }

    /**
     * f must be a FieldedNode, and the new entry is not added to items.
     */
    public Event createChild( Field f )
    {
        var node = ( FieldedNode ) f;

        ListEntry result = new ListEntry( this, null );
        result.readValue( node );

        return result;
    }

    /**
     * The cast comes before the clear, so a wrong type leaves items as they were; null empties the
     * list.
     */
    public void readValue( Field f )
    {
        var prop = ( ElementList ) f;

        this.items.removeAllElements();
        if ( prop != null ) {
            int count = prop.size();
            for ( int i = 0; i < count; i++ ) {
                ListEntry child;
                FieldedNode node = ( FieldedNode ) prop.get( i );
                child = new ListEntry( this, null );
                child.readValue( node );
                this.items.addElement( child );
            }
        }
    }

    public Entry[] toArray()
    {
        Entry[] result = new Entry[ this.items.size() ];
        this.items.copyInto( result );
        return result;
    }

    /**
     * Returns the live vector, not a copy, so changes made through it bypass notifyChanged.
     */
    public Vector<ListEntry> getItems()
    {
        return this.items;
    }

    /**
     * mode 2 inserts at the front, 3 appends, and 0 inserts at position, which has to be
     * 0..size. Any other value changes nothing and sends no notification.
     */
    public void insertItem( int mode, int position, ListEntry item )
    {
        // The default label sits before case 0 but only catches unlisted values; case 0 runs to
        // the end of the switch. An out-of-range position throws before notifyChanged runs.
        switch ( mode ) {

            case 2:
                this.items.insertElementAt( item, 0 );
                break;

            case 3:
                this.items.addElement( item );
                break;

            default:
                return;

            case 0:
                this.items.insertElementAt( item, position );
        }

        notifyChanged();
    }

    /**
     * p must be an EntrySource. Only each entry's content is reused, wrapped in a new ListEntry
     * owned by this list.
     */
    public void copyFrom( Visitor p )
    {
        this.items.removeAllElements();
        Entry[] items = ( ( EntrySource ) p ).toArray();

        for ( int i = 0; i < items.length; ++i ) {
            this.items.addElement( new ListEntry( this, items[ i ].getContent() ) );
        }
    }
}
