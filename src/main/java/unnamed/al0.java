/*
 * Gives the coded Material2D node type 59 and its four default field values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Coded Material2D node (type 59) with its field defaults.
 */
public class al0 extends FieldedNode {
    /**
     * Slots follow auc's order: grey emissiveColor, filled false, no lineProps default,
     * transparency 0.
     */
    private static final Field[] defaultValues = {
        new ColorField(0.8F, 0.8F, 0.8F), new BooleanField(false), null, new FloatField(0.0F)
    };

    public al0() {
        super(59, defaultValues);
    }

    public al0(int defId, ParseContext parseContext, Hashtable table) {
        super(59, defaultValues, defId, parseContext, table);
    }
}
