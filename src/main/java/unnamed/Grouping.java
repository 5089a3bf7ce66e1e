package unnamed;

import java.util.Enumeration;

/**
 * A node with a list of children that inserts can add to.
 */
public interface Grouping {
    public abstract Enumeration childrenEnumeration();

    public abstract void insertChild(int mode, int position, Property p);

    public abstract boolean isLeaf();
}
