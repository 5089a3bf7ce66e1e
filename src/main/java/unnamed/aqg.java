/*
 * Gives the coded Background2D node type 11 and its four default field values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Coded Background2D node (type 11) with its field defaults.
 */
public class aqg extends FieldedNode {
    /**
     * Only the second slot has a default, black; the other three are null.
     */
    private static final Field[] defaultValues = {
        null, new ColorField(0.0F, 0.0F, 0.0F), null, null
    };

    public aqg() {
        super(11, defaultValues);
    }

    public aqg(int defId, ParseContext parseContext, Hashtable table) {
        super(11, defaultValues, defId, parseContext, table);
    }
}
