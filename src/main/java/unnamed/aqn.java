package unnamed;

import java.util.Hashtable;

/**
 * Coded Curve2D node (type 27) with its field defaults.
 */
public class aqn extends FieldedNode {
    private static final Field[] defaultValues = {null, new FloatField(0.5F), null};

    public aqn() {
        super(27, defaultValues);
    }

    public aqn(int defId, ParseContext parseContext, Hashtable table) {
        super(27, defaultValues, defId, parseContext, table);
    }
}
