package unnamed;

/**
 * One placed instance of a Decorator in a ViewPeer's display list.
 */
public interface Decoration
{
	public abstract void init(Decorator decorator, Transform transform, Clip clip, Transform childT);

	public abstract void setTransforms(Transform transform, Transform childT);

	public abstract boolean isShown();

}
