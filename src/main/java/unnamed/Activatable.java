package unnamed;

/**
 * A node that can be activated, such as an Anchor.
 */
public interface Activatable {
    public abstract void fireActivate();

    public abstract void reset();
}
