package unnamed;

/**
 * Stand-in base of the renderer's drawables (atf..atm), which are outside this library. It draws
 * nothing and records what it is told; the public answer fields are defaults a caller may change.
 */
public abstract class Drawable implements Decorator
{
	public Item item;
	public boolean decorated, visible, enabled = true, fallback = true, selected, flagged;
	/** How many times updateVisibility was called. */
	public int visibilityUpdates;
	public DecoratorGroup group = new DecoratorGroup();

	public void attach(Item item) {
		this.item = item;
	}

	public void setDecorated(boolean flag) {
		decorated = flag;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean supportsFallback() {
		return fallback;
	}

	public DecoratorGroup getGroup() {
		return group;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void updateVisibility(boolean visible) {
		this.visible = visible;
		visibilityUpdates++;
	}

}
