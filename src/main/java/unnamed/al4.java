package unnamed;

import java.util.Hashtable;

/**
 * Coded Text node (type 88) with its field defaults.
 */
public class al4 extends FieldedNode {
    private static final Field[] defaultValues = {null, null, null, new FloatField(0.0F)};

    public al4() {
        super(88, defaultValues);
    }

    public al4(int defId, ParseContext parseContext, Hashtable table) {
        super(88, defaultValues, defId, parseContext, table);
    }
}
