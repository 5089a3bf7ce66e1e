package unnamed;

/**
 * Coding parameters shared by every access unit of one scene stream.
 */
public class ParseContext {
    /** Width of every DEF, USE and insert node id. */
    public int nodeIdBits;
    /** Width of a route id. */
    public int routeIdBits;
    /** When set, a name follows every DEF id. */
    public boolean useNodeNames;

    public ParseContext() {
    }
}
