/*
 * Supplies the element conversion that ValueListProperty needs; all other list handling is
 * inherited.
 */
package unnamed;

/**
 * An MFInt32 field: a list of Integer.
 */
public class GroupIdProperty extends ValueListProperty {

    public GroupIdProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    /**
     * Casts each element to FieldType5Value, so any other element type throws ClassCastException.
     */
    protected Object readElement(FieldValue element) {
        return new Integer(((FieldType5Value) element).getInt());
    }
}
