/*
 * Scene node with bind, backColor, url and isBound properties whose changes reach a listener
 * through onEvent, which picks the callback by the property's order number. During propagation it
 * lets its superclass run first and then dispatches itself to the visitor for the 0x10 and 0x100
 * flag bits.
 */
package unnamed;

import java.util.Vector;

public final class LinkNode extends OwnedNode implements Propagator {
	public final BooleanProperty bindProperty;
	public final ColorProperty backColorProperty;
	public final ListProperty urlProperty;
	public final BooleanProperty isBoundProperty;

	/**
	 * Order 0 is bind and 2 is url. Every other order, including backColor's 1 and isBound's -1,
	 * reports a back colour change. Only a url change marks the node changed.
	 */
	public boolean onEvent(int phase, PropertyBase property) {
		switch (property.getOrder()) {
			case 0:
				if (listener != null) {
					listener.onBindChanged(this);
				}
				break;
			case 2:
				setChanged(true);
				if (listener != null) {
					listener.onUrlChanged(this);
				}
				break;
			default:
				if (listener != null) {
					listener.onBackColorChanged(this);
				}
				break;
		}
		return true;
	}

	public LinkNode() {
		bindProperty = new BooleanProperty(this, -1, 0 , -1, "bind");
		backColorProperty = new ColorProperty(this, 0 , 1, 0 , "backColor");
		urlProperty = new ListProperty(this, 1, 2, 1, "url");
		isBoundProperty = new BooleanProperty(this, -1, -1, 2, "isBound");
	}

	public int getTypeId() {
		return 12;
	}

	public Vector getUrlValues() {
		return urlProperty.getItems();
	}

	public void propagate(NodeVisitor consumer, int typeFlags, int propagationMode,
						  int event, Transform transform, Bounds bounds,
						  boolean mandatoryVisible, ViewListener frame,
						  long time, Clip clip, Transform clipTransform) {
		// The superclass propagation runs before this node dispatches itself. The event is passed
		// on as the event type.
		super.propagate(consumer, typeFlags, propagationMode, event, transform, bounds,
				  mandatoryVisible, frame, time, clip, clipTransform);
		// The two bits are tested separately, so with both set the node is dispatched twice.
		if ( (typeFlags & 0x10) != 0) {
			consumer.dispatchEvent(this, 0x10, event, transform,
							   bounds, mandatoryVisible, clip,
							   clipTransform);
		}
		if ( (typeFlags & 0x100) != 0) {
			consumer.dispatchEvent(this, 0x100,
							   event, transform, bounds, mandatoryVisible, clip,
							   clipTransform);
		}
	}
}
