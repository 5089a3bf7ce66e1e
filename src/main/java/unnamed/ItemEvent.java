package unnamed;

/**
 * A subtree change after which the drawables are laid out again.
 */
public interface ItemEvent extends NodeEvent
{
}
