package unnamed;

import java.util.Hashtable;

/**
 * Coded OrderedGroup node (type 64) with four null defaults; attached children go into slot 2.
 */
public class eo extends IndexedNode {
    private static final Field[] defaultValues = {null, null, null, null};

    public eo() {
        super(64, defaultValues, 2);
    }

    public eo(int defId, ParseContext parseContext, Hashtable table) {
        super(64, defaultValues, 2, defId, parseContext, table);
    }
}
