package unnamed;

/**
 * A node drawn by an overlay painter of the renderer; ViewHost gives it one when its source
 * resolves to an OverlaySourceA or OverlaySourceB. The update pass collects it as category 0x8.
 */
public abstract class OverlayTarget extends OwnedNode
{
	/** Where the overlay's content comes from. */
	public interface Source
	{
		/** Null while unresolved. */
		public abstract OverlaySource resolve();
	}

	public Source source;

	public void propagateUpdate(Renderer renderer, int mask, int mode, int event, Transform t,
								TransformSet b, boolean visible, ViewListener l, long time,
								Container ctx, Transform ctxT) {
		super.propagateUpdate(renderer, mask, mode, event, t, b, visible, l, time, ctx, ctxT);
		if ((mask & 0x8) != 0) {
			renderer.collect(this, 0x8, event, t, b, visible, ctx, ctxT);
		}
	}

}
