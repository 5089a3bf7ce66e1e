package unnamed;

/**
 * A subtree change that replaces every drawable.
 */
public interface ClearEvent extends NodeEvent
{
}
