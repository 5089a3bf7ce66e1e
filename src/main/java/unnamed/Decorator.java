package unnamed;

/**
 * The renderer's drawable of one Item's geometry, kept as that Item's owner.
 */
public interface Decorator extends Owner
{
	public abstract void attach(Item item);

	public abstract void setDecorated(boolean flag);

	public abstract boolean isEnabled();

	public abstract boolean supportsFallback();

	public abstract DecoratorGroup getGroup();

	/** True when the drawable needs a repaint. */
	public abstract boolean isSelected();

	public abstract boolean isFlagged();

	public abstract void updateVisibility(boolean visible);

}
