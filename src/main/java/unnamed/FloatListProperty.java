/*
 * Turns each FloatField element of an MFFloat list into a boxed Float; an element of any other
 * FieldValue type fails the cast.
 */
package unnamed;

/**
 * An MFFloat field: a list of Float.
 */
public class FloatListProperty extends ValueListProperty {

    public FloatListProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    protected Object readElement(FieldValue element) {
        return new Float(((FloatField) element).getFloat());
    }
}
