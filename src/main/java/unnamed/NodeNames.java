package unnamed;

/**
 * Names of node types for printing.
 */
public class NodeNames {
    public static String nameOf(int type) {
        return CodingTables.nodeName(type);
    }
}
