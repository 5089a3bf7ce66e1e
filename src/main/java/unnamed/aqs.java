/*
 * Gives the coded IndexedLineSet2D node type 50 and seven default field values.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Coded IndexedLineSet2D node (type 50) with its field defaults.
 */
public class aqs extends FieldedNode {
    /**
     * In atb's declaration order, the true at slot 5 is colorPerVertex.
     */
    private static final Field[] defaultValues = {
        null, null, null, null, null, new BooleanField(true), null
    };

    public aqs() {
        super(50, defaultValues);
    }

    public aqs(int defId, ParseContext parseContext, Hashtable table) {
        super(50, defaultValues, defId, parseContext, table);
    }
}
