/*
 * Gives the coded IndexedFaceSet2D node type 48 and eleven default field values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Coded IndexedFaceSet2D node (type 48) with its field defaults.
 */
public class aqr extends FieldedNode {
    /**
     * Slots follow ata's declaration order, so the two true defaults are colorPerVertex and
     * convex.
     */
    private static final Field[] defaultValues = {
        null, null, null, null, null, null, null, new BooleanField(true), new BooleanField(true),
        null, null
    };

    public aqr() {
        super(48, defaultValues);
    }

    public aqr(int defId, ParseContext parseContext, Hashtable table) {
        super(48, defaultValues, defId, parseContext, table);
    }
}
