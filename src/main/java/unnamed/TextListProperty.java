package unnamed;

/**
 * An MFString field: a list of String.
 */
public class TextListProperty extends ValueListProperty {

    public TextListProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
        super(owner, defIndex, order, outIndex, name);
    }

    protected Object readElement(FieldValue element) {
        return ((FieldType6Value) element).getString();
    }

    protected String text(Object value, boolean xml) {
        return xml ? "&quot;" + escape((String) value) + "&quot;" : "\"" + value + "\"";
    }
}
