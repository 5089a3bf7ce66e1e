package unnamed;

import java.util.Hashtable;

/**
 * Coded AudioBuffer node (type 3) with its field defaults. Attached children go into slot 4.
 */
public class aqa extends IndexedNode {
    private static final Field[] defaultValues = {
        new BooleanField(false), new FloatField(1.0F), new DoubleField(0.0), new DoubleField(0.0),
        null, new FieldType5Value(1), null, new FloatField(0.0F), null, null
    };

    public aqa() {
        super(3, defaultValues, 4);
    }

    public aqa(int defId, ParseContext parseContext, Hashtable table) {
        super(3, defaultValues, 4, defId, parseContext, table);
    }
}
