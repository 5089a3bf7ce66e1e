package unnamed;

/**
 * A node that is told its bounds.
 */
public interface Bounded {
    public abstract void setBounds(float minX, float minY, float maxX, float maxY);
}
