package unnamed;

import java.util.Hashtable;

/**
 * Coded PointSet2D node (type 71) with its field defaults.
 */
public class aq5 extends FieldedNode {
    private static final Field[] defaultValues = {null, null};

    public aq5() {
        super(71, defaultValues);
    }

    public aq5(int defId, ParseContext parseContext, Hashtable table) {
        super(71, defaultValues, defId, parseContext, table);
    }
}
