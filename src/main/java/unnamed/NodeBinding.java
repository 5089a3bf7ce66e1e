package unnamed;

/**
 * The renderer's controller of one background node (Background2D), kept as that node's owner.
 */
public interface NodeBinding extends Owner
{
	public abstract void bind(LinkNode node);

	public abstract boolean needsRefresh();

	public abstract boolean isDirty();

	public abstract void setActive(boolean flag);

}
