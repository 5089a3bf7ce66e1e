package unnamed;

/**
 * A node that plays media over time.
 */
public interface Playable {
}
