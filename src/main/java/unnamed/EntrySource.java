package unnamed;

/**
 * A node list that can be copied entry by entry.
 */
public interface EntrySource {
    public abstract Entry[] toArray();
}
