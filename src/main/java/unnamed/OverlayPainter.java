package unnamed;

/**
 * The renderer's painter of one OverlayTarget.
 */
public interface OverlayPainter
{
	public abstract void detach();

	public abstract void setActive(boolean flag);

	public abstract void enablePainting(boolean flag);

	public abstract void reset();

	public abstract void update();

}
