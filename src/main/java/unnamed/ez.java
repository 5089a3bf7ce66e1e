package unnamed;

import java.util.Hashtable;

/**
 * Coded AudioSource node (type 8) with its field defaults. Attached children go into slot 2.
 */
public class ez extends IndexedNode {
    private static final Field[] defaultValues = {
        null, null, null, null, new FloatField(1.0F), new FloatField(1.0F), new DoubleField(0.0),
        new DoubleField(0.0), new FieldType5Value(1), null
    };

    public ez() {
        super(8, defaultValues, 2);
    }

    public ez(int defId, ParseContext parseContext, Hashtable table) {
        super(8, defaultValues, 2, defId, parseContext, table);
    }

    /**
     * Creates a source whose url references the given object descriptor id.
     * @param odId The id, which must fit in the 10 bits TagRef writes.
     */
    public ez(int odId) {
        super(8, defaultValues, 2);
        values[3] = new ElementList(new TagRef(odId));
    }
}
