/*
 * Callbacks a view receives from the scene: property changes on link nodes, component attach,
 * detach and reset events, and viewport and resize requests. It also has mark methods, which
 * ViewHost implements by setting a flag that its next update call consumes.
 */
package unnamed;

public interface ViewListener
{
	public abstract void onBindChanged(NodeWriter node);

	public abstract void onBackColorChanged(NodeWriter node);

	public abstract void onUrlChanged(NodeWriter node);

	public abstract void onNodeChanged(NodeWriter node);

	public abstract void onComponentDetached(NodeEvent event);

	public abstract void onComponentAttached(NodeEvent event);

	public abstract void setViewport(int flags, int verticalValue);

	public abstract void onComponentReset(NodeEvent event);

	public abstract void markRelayoutNeeded();

	public abstract void setResizable(boolean flag);

	public abstract void detachItem(Item item);

	public abstract void markRebuildNeeded();

	public abstract void markLayoutNeeded();

	public abstract void markRefreshNeeded();

	public abstract void markNodeHidden(NodeWriter node);

	public abstract void markNodeRemoved(NodeWriter node);

}
