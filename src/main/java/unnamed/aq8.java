package unnamed;

import java.util.Hashtable;

/**
 * Coded Rectangle node (type 77) with its field defaults.
 */
public class aq8 extends FieldedNode {
    private static final Field[] defaultValues = {new Vec2fField(2.0F, 2.0F)};

    public aq8() {
        super(77, defaultValues);
    }

    public aq8(int defId, ParseContext parseContext, Hashtable table) {
        super(77, defaultValues, defId, parseContext, table);
    }
}
