package unnamed;

import java.util.Hashtable;

/**
 * Coded Anchor node (type 0) with its field defaults. Attached children go into slot 2.
 */
public class ap8 extends IndexedNode {
    private static final Field[] defaultValues = {
        null, null, null, new FieldType6Value(""), null, null, null
    };

    public ap8() {
        super(0, defaultValues, 2);
    }

    public ap8(int defId, ParseContext parseContext, Hashtable table) {
        super(0, defaultValues, 2, defId, parseContext, table);
    }
}
