package unnamed;

/**
 * Stand-in for one placed drawable of the renderer, which is outside this library. It draws
 * nothing and keeps what it is told.
 */
public class ato implements Decoration
{
	public Decorator decorator;
	public Transform transform, childT;
	public Clip clip;
	public int transformUpdates;

	public void init(Decorator decorator, Transform transform, Clip clip, Transform childT) {
		this.decorator = decorator;
		this.transform = transform;
		this.clip = clip;
		this.childT = childT;
	}

	public void setTransforms(Transform transform, Transform childT) {
		this.transform = transform;
		this.childT = childT;
		transformUpdates++;
	}

	public boolean isShown() {
		return true;
	}

}
