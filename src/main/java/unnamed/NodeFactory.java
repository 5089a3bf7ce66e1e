/*
 * Builds scene objects from parsed FieldedNode data. createNodeById turns a numeric node type into
 * an instance by loading a class by name and calling its no-argument constructor, and loadNode
 * then hands that instance the node's fields in index order. readNode wraps a node in one of a few
 * Property kinds chosen by the node's NDT, and that Property's readValue does the reading.
 * Failures at any step are swallowed and surface only as null or as a partly filled object.
 */
package unnamed;

public class NodeFactory
{

    /**
     * Returns null for an id with no case, for a class that cannot be loaded, and for one that
     * cannot be instantiated or is not a SceneObject. The catch blocks swallow each of these.
     */
    private static SceneObject createNodeById( int nodeId )
    {
        SceneObject node = null;
        Class clazz = null;

        try {
            // Each name is resolved exactly as written through Class.forName, so renaming or
            // moving one of these classes needs a matching change here. Id 11, for example, loads
            // unnamed.LinkNode, while ids with no case, such as 1 or 5, leave clazz null.
            switch ( nodeId ) {

                case 0:
                    clazz = Class.forName( "unnamed.axv" );
                    break;

                case 2:
                    clazz = Class.forName( "unnamed.awb" );
                    break;

                case 3:
                    clazz = Class.forName( "unnamed.axw" );
                    break;

                case 4:
                    clazz = Class.forName( "av5" );
                    break;

                case 8:
                    clazz = Class.forName( "unnamed.av2" );
                    break;

                case 11:
                    clazz = Class.forName( "unnamed.LinkNode" );
                    break;

                case 13:
                    clazz = Class.forName( "unnamed.as6" );
                    break;

                case 15:
                    clazz = Class.forName( "unnamed.as8" );
                    break;

                case 17:
                    clazz = Class.forName( "unnamed.axx" );
                    break;

                case 18:
                    clazz = Class.forName( "axy" );
                    break;

                case 21:
                    clazz = Class.forName( "axz" );
                    break;

                case 24:
                    clazz = Class.forName( "unnamed.ax0" );
                    break;

                case 26:
                    clazz = Class.forName( "ax1" );
                    break;

                case 27:
                    clazz = Class.forName( "unnamed.as9" );
                    break;

                case 31:
                    clazz = Class.forName( "ax2" );
                    break;

                case 43:
                    clazz = Class.forName( "axp" );
                    break;

                case 45:
                    clazz = Class.forName( "ax3" );
                    break;

                case 46:
                    clazz = Class.forName( "av8" );
                    break;

                case 48:
                    clazz = Class.forName( "unnamed.ata" );
                    break;

                case 50:
                    clazz = Class.forName( "unnamed.atb" );
                    break;

                case 51:
                    clazz = Class.forName( "ax6" );
                    break;

                case 53:
                    clazz = Class.forName( "ax5" );
                    break;

                case 56:
                    clazz = Class.forName( "aue" );
                    break;

                case 59:
                    clazz = Class.forName( "unnamed.auc" );
                    break;

                case 60:
                    clazz = Class.forName( "unnamed.av9" );
                    break;

                case 64:
                    clazz = Class.forName( "unnamed.ayb" );
                    break;

                case 66:
                    clazz = Class.forName( "adj" );
                    break;

                case 68:
                    clazz = Class.forName( "ayc" );
                    break;

                case 71:
                    clazz = Class.forName( "unnamed.atc" );
                    break;

                case 73:
                    clazz = Class.forName( "ayd" );
                    break;

                case 74:
                    clazz = Class.forName( "aye" );
                    break;

                case 77:
                    clazz = Class.forName( "unnamed.atd" );
                    break;

                case 78:
                    clazz = Class.forName( "ayf" );
                    break;

                case 80:
                    clazz = Class.forName( "unnamed.awa" );
                    break;

                case 82:
                    clazz = Class.forName( "unnamed.av6" );
                    break;

                case 86:
                    clazz = Class.forName( "ayh" );
                    break;

                case 88:
                    clazz = Class.forName( "unnamed.ate" );
                    break;

                case 89:
                    clazz = Class.forName( "ayi" );
                    break;

                case 90:
                    clazz = Class.forName( "auf" );
                    break;

                case 91:
                    clazz = Class.forName( "ayj" );
                    break;

                case 92:
                    clazz = Class.forName( "ayk" );
                    break;

                case 94:
                    clazz = Class.forName( "ayl" );
                    break;

                case 95:
                    clazz = Class.forName( "aym" );
                    break;

                case 99:
                    clazz = Class.forName( "ayn" );
                    break;

                case 110:
                    clazz = Class.forName( "av7" );
                    break;

                case 112:
                    clazz = Class.forName( "alj" );
                    break;

                case 113:
                    clazz = Class.forName( "awd" );
                    break;

                case 114:
                    clazz = Class.forName( "ayg" );
                    break;

                case 115:
                    clazz = Class.forName( "ax7" );
                    break;

                case 116:
                    clazz = Class.forName( "ax8" );
                    break;

                case 118:
                    clazz = Class.forName( "ax9" );
                    break;

                case 119:
                    clazz = Class.forName( "aya" );
                    break;

            }

        }
        catch ( Exception ignored ) {
        }

        // Instantiation needs an accessible no-argument constructor. A failing cast is also
        // caught, which leaves node null.
        if ( clazz != null ) {
            try {
                node = ( SceneObject ) clazz.newInstance();
            }

            catch ( Exception ignored ) {
            }
        }

        return node;
    }

    /**
     * The node type serves both as the type id and, through BitCodec.fieldCount, as the number of
     * fields read. Unknown ids return null. A failure while reading fields still returns the
     * created object, and setFields is skipped if the failure comes before it.
     */
    public static SceneObject loadNode( FieldedNode in )
    {
        // The node type is read again below to size the field array, so both reads must agree.
        SceneObject result = NodeFactory.createNodeById( in.getNodeType() );

        try {
            if ( result != null ) {
                int count = BitCodec.fieldCount( in.getNodeType() );
                Field[] fields = new Field[ count ];

                for ( int i = 0; i < count; i++ ) {
                    fields[ i ] = in.getField( i );
                }

                result.setFields( fields );
            }
        }
        catch ( Exception ignored ) {
        }
        return result;
    }

    // Reads through the node without producing a property
    private static Property skipNode( FieldedNode node )
    {
        // Each call's result, including the loaded object, is discarded, and the method always
        // returns null.
        node.getNodeType();

        loadNode( node );

        node.isUse();
        node.isDef();

        node.getNodeIdValue();

        return null;
    }

    /**
     * The NDT of the node's slot selects the Property kind. Parent 30 is read through and gives null, and
     * unlisted parents give null without reading anything.
     */
    public static Property readNode( FieldedNode node )
    {
        Property p = null;

        // Each Property created here has no parent, -1 for all three indexes and no name;
        // readValue then fills it from the node.
        int parent = node.getNdt();

        switch ( parent ) {

            case 0:
                p = new DefaultProperty( null, -1, -1, -1, null );
                break;

            case 30:
                // Returns before the null check below, so this case never reaches readValue.
                return NodeFactory.skipNode( node );

            case 1:
                p = new ChildEntry( null, -1, -1, -1, null );
                break;

            case 3:
                p = new ListEntry( null, -1, -1, -1, null );
                break;

            case 27:
                p = new RefNode( null, -1, -1, -1, null );
                break;
        }

        if ( p != null ) {
            p.readValue( node );
        }
        return p;
    }
}
