package unnamed;

import java.util.Hashtable;

/**
 * Coded Circle node (type 15) with its field defaults.
 */
public class aqh extends FieldedNode {
    private static final Field[] defaultValues = {new FloatField(1.0F)};

    public aqh() {
        super(15, defaultValues);
    }

    public aqh(int defId, ParseContext parseContext, Hashtable table) {
        super(15, defaultValues, defId, parseContext, table);
    }
}
