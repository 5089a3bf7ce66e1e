package unnamed;

import java.util.Hashtable;

/**
 * Coded Color node (type 17) with its field defaults.
 */
public class aqi extends FieldedNode {
    private static final Field[] defaultValues = {new ColorField(0.0F, 0.0F, 0.0F)};

    public aqi() {
        super(17, defaultValues);
    }

    public aqi(int defId, ParseContext parseContext, Hashtable table) {
        super(17, defaultValues, defId, parseContext, table);
    }
}
