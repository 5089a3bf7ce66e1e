package unnamed;

import java.util.Hashtable;

/**
 * Coded Coordinate2D node (type 24) with its field defaults.
 */
public class aql extends FieldedNode {
    private static final Field[] defaultValues = {null};

    public aql() {
        super(24, defaultValues);
    }

    public aql(int defId, ParseContext parseContext, Hashtable table) {
        super(24, defaultValues, defId, parseContext, table);
    }
}
