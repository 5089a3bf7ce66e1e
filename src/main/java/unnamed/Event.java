package unnamed;

/**
 * A property change handed to a node's handleEvent.
 */
public interface Event {
    public abstract int getFieldIndex();
}
