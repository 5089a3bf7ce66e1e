package unnamed;

import java.util.Hashtable;

/**
 * What printing a command needs from its scene: the DEF table.
 */
public interface PrintContext {
    public abstract Hashtable getNodeTable();
}
