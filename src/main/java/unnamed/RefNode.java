/*
 * Holds a single reference to another scene object, read from a FieldedNode through loadNode and
 * exposed as a SceneObject.
 */
package unnamed;

public final class RefNode extends Property
{

    private RefTarget content;

    public RefNode( SceneObject parent, int defIndex, int order,
                    int outIndex, String name )
    {

        super( parent, defIndex, order, outIndex, name );
    }

    public void readValue( Field in )
    {
        // The loaded object must implement RefTarget; a null result is stored as null.
        this.content = ( RefTarget ) loadNode( ( FieldedNode ) in );
    }

    public SceneObject getTarget()
    {
        return ( SceneObject ) content;
    }

    public void copyFrom( Visitor visitor )
    {
    }

    /**
     * content must implement RefTarget or the cast throws; null is accepted.
     */
    public void setTarget( SceneObject content )
    {
        this.content = ( RefTarget ) content;
    }
}
