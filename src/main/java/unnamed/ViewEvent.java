package unnamed;

/**
 * A subtree change that only marks the view dirty.
 */
public interface ViewEvent extends NodeEvent
{
}
