/*
 * Describes an Appearance node by its texture and texture transform references and reports node
 * kind 3.
 */
package unnamed;

/**
 * Appearance node: material, texture and texture transform.
 */
public final class awb extends ItemLink
{

    public final RefNode texture;
    public final RefNode textureTransform;


    public awb()
    {
        // Both references start at 1 in every position; this class declares nothing at 0.
        this.texture = new RefNode( this, 1, 1, 1, "texture" );
        this.textureTransform = new RefNode( this, 2, 2, 2, "textureTransform" );
    }

    public int getNodeKind()
    {
        return 3;
    }
}
