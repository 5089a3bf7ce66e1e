/*
 * Connects a scene host to a view peer. Node events arrive through the ViewListener callbacks,
 * which mostly record flags or traverse the scene with this object as NodeVisitor. dispatchEvent
 * then attaches or detaches a Decorator per item, an OverlayPainter per overlay target and an
 * owner per link node. update must be called afterwards to act on the flags: it rebuilds or
 * re-traverses, rebinds the current link node's controller, refreshes the view and then clears
 * every flag. Renderer and controller classes are loaded by name at class initialisation, and a
 * missing class disables just that kind.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public final class ViewHost implements ViewListener, NodeVisitor {
	/**
	 * These are loaded by name in the static block; a null entry makes attachItem skip that
	 * geometry type or leaves a matched geometry without a decorator.
	 */
	private static Class bitmapTypeClass;
	private static Class bitmapDrawableClass;
	private static Class circleTypeClass;
	private static Class circleDrawableClass;
	private static Class curveTypeClass;
	private static Class curveDrawableClass;
	private static Class faceSetTypeClass;
	private static Class faceSetDrawableClass;
	private static Class lineSetTypeClass;
	private static Class lineSetDrawableClass;
	private static Class pointSetTypeClass;
	private static Class pointSetDrawableClass;
	private static Class rectangleTypeClass;
	private static Class rectangleDrawableClass;
	private static Class textTypeClass;
	private static Class textDrawableClass;
	private static Class backgroundControllerClass;
	private static Class decorationClass;
	private Host host;
	private ViewPeer view;
	/**
	 * boundFlag records that a link node has already been pushed since the last reset, so
	 * dispatchEvent does not push later attached link nodes.
	 */
	private boolean boundFlag, stateChangedFlag, resizable;
	/**
	 * Decorators created by attachItem, one per item that got a renderer, in attach order.
	 */
	private final Vector items = new Vector();
	private final Vector overlays = new Vector();
	private final NodeHistory nodeHistory = new NodeHistory();
	private boolean dirty;
	/**
	 * Next decoration position matched by event type 3; update resets it to 0 before a
	 * transform-only traversal.
	 */
	private int nextDecorationIndex;
	private boolean nodeRemovedFlag;
	private boolean itemsChangedFlag;
	private boolean nodeHiddenFlag;
	private boolean rebuildNeededFlag;
	private boolean layoutNeededFlag;
	private boolean refreshFlag;
	private boolean refreshRequested;
	private boolean relayoutFlag;
	private boolean nodeAttachedFlag;

	private boolean selectedChangedFlag;
	private boolean deselectedFlag;
	/**
	 * Set by refreshFallback; update uses them to refresh only fallbackItem when that is the sole
	 * change.
	 */
	public boolean needsFallback;
	public Decorator fallbackItem;
	public boolean singleSelected;

	public static Class getBackgroundControllerClass() {
		return backgroundControllerClass;
	}


	/**
	 * Most-recent-first list of bound link nodes with no duplicates. The front entry is the
	 * current node, and rootNode stands in when the list is empty.
	 */
	private static class NodeHistory {

		public LinkNode rootNode;
		public Vector recentNodes;

		public NodeHistory() {
			recentNodes = new Vector(4, 4);
			rootNode = new LinkNode();
			rootNode.setOwner(createController(rootNode));
		}

		/**
		 * Moves or inserts the node at the front: with [A, B], pushing B gives [B, A], while
		 * pushing A leaves the list as it is.
		 */
		public void pushNode(LinkNode linkNode) {
			if (recentNodes.size() > 0) {
				if (recentNodes.firstElement() != linkNode) {
					recentNodes.removeElement(linkNode);
					recentNodes.insertElementAt(linkNode, 0);
				}
			}
			else {
				recentNodes.insertElementAt(linkNode, 0);
			}
		}

		/**
		 * Returns null when the controller class did not load or when creating or binding it throws.
		 * Owners read through getOwner() may therefore be null.
		 */
		public static NodeBinding createController(LinkNode linkNode) {
			NodeBinding controller = null;
			if (getBackgroundControllerClass() != null) {
				try {
					controller = (NodeBinding) getBackgroundControllerClass().newInstance();
					controller.bind(linkNode);
				}
				catch (Exception e) {
				}
			}
			return controller;
		}

		public void clearNodes() {
			recentNodes.removeAllElements();
		}

		public LinkNode currentNode() {
			Object o = null;
			LinkNode linkNode;
			if (recentNodes.size() > 0) {
				linkNode = (LinkNode) recentNodes.firstElement();
			}
			else {
				linkNode = rootNode;
			}

			return linkNode;
		}


		/**
		 * Returns true only if the node was the front entry, which is when the binding has to
		 * change; removing an absent node changes nothing.
		 */
		public boolean removeNode(LinkNode linkNode) {
			boolean wasFirst = false;
			if (recentNodes.size() > 0) {
				wasFirst = recentNodes.firstElement() == linkNode;
				recentNodes.removeElement(linkNode);
				recentNodes.size();
			}

			return wasFirst;
		}

	}

	/**
	 * primary selects which view peer class is created; the view is then bound to the controller
	 * of the current node, which at this point is the root node because the history is still
	 * empty.
	 */
	public ViewHost(boolean primary) {
		try {
			view = (ViewPeer) (
				primary ? Class.forName("unnamed.o1") : Class.forName("unnamed.o3")).newInstance();

		}
		catch (Throwable t) {
		}

		view.setBinding((NodeBinding) nodeHistory.currentNode().getOwner());
	}

	static {
		// Each class is loaded in its own try, so one missing class leaves only its field null.
		try {
			bitmapTypeClass = Class.forName("unnamed.as6");
		}
		catch (Exception e) {
		}
		try {
			circleTypeClass = Class.forName("unnamed.as8");
		}
		catch (Exception e) {
		}
		try {
			curveTypeClass = Class.forName("unnamed.as9");
		}
		catch (Exception e) {
		}
		try {
			faceSetTypeClass = Class.forName("unnamed.ata");
		}
		catch (Exception e) {
		}
		try {
			lineSetTypeClass = Class.forName("unnamed.atb");
		}
		catch (Exception e) {
		}
		try {
			pointSetTypeClass = Class.forName("unnamed.atc");
		}
		catch (Exception e) {
		}
		try {
			rectangleTypeClass = Class.forName("unnamed.atd");
		}
		catch (Exception e) {
		}
		try {
			textTypeClass = Class.forName("unnamed.ate");
		}
		catch (Exception e) {
		}
		try {
			bitmapDrawableClass = Class.forName("unnamed.atf");
		}
		catch (Exception e) {
		}
		try {
			circleDrawableClass = Class.forName("unnamed.atg");
		}
		catch (Exception e) {
		}
		try {
			curveDrawableClass = Class.forName("unnamed.ath");
		}
		catch (Exception e) {
		}
		try {
			faceSetDrawableClass = Class.forName("unnamed.ati");
		}
		catch (Exception e) {
		}
		try {
			lineSetDrawableClass = Class.forName("unnamed.atj");
		}
		catch (Exception e) {
		}
		try {
			pointSetDrawableClass = Class.forName("unnamed.atk");
		}
		catch (Exception e) {
		}
		try {
			rectangleDrawableClass = Class.forName("unnamed.atl");
		}
		catch (Exception e) {
		}
		try {
			textDrawableClass = Class.forName("unnamed.atm");
		}
		catch (Exception e) {
		}
		try {
			backgroundControllerClass = Class.forName("unnamed.atn");
		}
		catch (Exception e) {
		}
		try {
			decorationClass = Class.forName("unnamed.ato");
		}
		catch (Exception e) {
		}

		// alternate adapter implementations replace the default ones
		if (Platform.isAlternate()) {
			// A failed alternate load keeps the default class assigned above, because a field is
			// only written once forName succeeds.
			try {
				bitmapDrawableClass = Class.forName("unnamed.atp");
			}
			catch (Exception e) {
			}
			try {
				circleDrawableClass = Class.forName("unnamed.atr");
			}
			catch (Exception e) {
			}
			try {
				curveDrawableClass = Class.forName("unnamed.ats");
			}
			catch (Exception e) {
			}
			try {
				faceSetDrawableClass = Class.forName("unnamed.att");
			}
			catch (Exception e) {
			}
			try {
				lineSetDrawableClass = Class.forName("unnamed.atu");
			}
			catch (Exception e) {
			}
			try {
				pointSetDrawableClass = Class.forName("unnamed.atv");
			}
			catch (Exception e) {
			}
			try {
				rectangleDrawableClass = Class.forName("unnamed.atw");
			}
			catch (Exception e) {
			}
			try {
				textDrawableClass = Class.forName("unnamed.atx");
			}
			catch (Exception e) {
			}
			try {
				backgroundControllerClass = Class.forName("unnamed.aty");
			}
			catch (Exception e) {
			}
			try {
				decorationClass = Class.forName("unnamed.atz");
			}
			catch (Exception e) {
			}
		}

	}


	/**
	 * Does nothing when the item has no decorator or the decoration class is missing. Any failure
	 * drops this decoration and leaves the rest of the pass unaffected.
	 */
	public void attachDecorator(Item item, Transform T, Clip clip,
								Transform childT) {
		Decorator decorator = (Decorator) item.getOwner();
		if (decorator == null) {
			return;
		}
		if (decorationClass == null) {
			return;
		}
		try {
			Decoration decoration = (Decoration)
				decorationClass.newInstance();
			decoration.init(
				decorator, T, clip, childT);
			decorator.setDecorated(true);
			view.addDecoration(decoration, -1);
		}
		catch (Exception ex) {
			return;
		}

	}


	/**
	 * Binding pushes the node to the front and always forces a rebind on the next update;
	 * unbinding forces one only if the node was current.
	 */
	public void onBindChanged(NodeWriter node) {
		LinkNode linkNode = (LinkNode) node;
		if (linkNode.bindProperty.getValue()) {
			nodeHistory.pushNode(linkNode);
			nodeAttachedFlag = true;
		}
		else {
			nodeAttachedFlag |= nodeHistory.removeNode(linkNode);
		}
	}

	/**
	 * Colour and url changes matter only for the current node. On the next update its controller
	 * gets setActive(true) if a url change was seen, otherwise setActive(false).
	 */
	public void onBackColorChanged(NodeWriter node) {
		LinkNode linkNode = (LinkNode) node;
		if (linkNode == nodeHistory.currentNode()) {
			selectedChangedFlag = true;
		}
	}

	public void onUrlChanged(NodeWriter node) {
		LinkNode linkNode = (LinkNode) node;
		if (linkNode == nodeHistory.currentNode()) {
			deselectedFlag = true;
		}
	}


	/**
	 * Sets a fallback only when there is exactly one enabled Bitmap decorator. That decorator must
	 * support fallback, share its group with no other item, and have no decoration in the view
	 * yet. Every early return leaves the fallback cleared.
	 */
	public void refreshFallback() {
		needsFallback = false;
		fallbackItem = null;
		if (bitmapDrawableClass == null) {
			return;
		}

		int pointCount = 0;
		Decorator firstPoint = null;
		for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
			Decorator decorator = (Decorator) e.nextElement();
			if (!bitmapDrawableClass.isInstance(decorator)) {
				continue;
			}
			if (!decorator.isEnabled()) {
				continue;
			}
			pointCount++;
			// A second enabled Bitmap makes a fallback impossible, so the scan stops.
			if (pointCount > 1) {
				return;
			}
			if (!decorator.supportsFallback()) {
				return;
			}
			firstPoint = decorator;
		}
		if (pointCount != 1) {
			return;
		}
		if (firstPoint == null) {
			return;
		}


		// Any other decorator in the same group, enabled or not and of any geometry, rules out the
		// fallback.
		int sharedCounter = 0;
		DecoratorGroup group = firstPoint.getGroup();

		for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
			Decorator decorator = (Decorator) e.nextElement();
			if (decorator == firstPoint) {
				continue;
			}
			if (decorator.getGroup() == group) {
				sharedCounter = 1;
				break;
			}
		}

		if (sharedCounter != 0) {
			return;
		}

		if (view.hasDecoration(firstPoint)) {
			return;
		}
		needsFallback = true;
		fallbackItem = firstPoint;
	}


	public void onNodeChanged(NodeWriter node) {
		itemsChangedFlag = true;
	}


	/**
	 * Traverses with event type 1 to release the decorators, painters and link nodes of the
	 * detached component. ViewEvent and ViewEventB need no further flag, an ItemEvent requests a
	 * layout, and any other event requests a full rebuild.
	 */
	public void onComponentDetached(NodeEvent event) {
		dirty = true;
		notifyComponent(event, 1);

		if ( (event instanceof ViewEvent) || (event instanceof ViewEventB)) {
		}
		else if (event instanceof ItemEvent) {
			layoutNeededFlag = true;
		}
		else {
			rebuildNeededFlag = true;
		}
	}


	public void flushView() {
		view.flush();
	}


	public void dispatchEvent(Object entity, int typeFlags, int eventType,
							  Transform T, Bounds bounds, boolean visible,
							  Clip clip, Transform childT) {

		// eventType 0 attaches, 1 detaches, 2 adds decorations or sets overlay activity, and 3
		// moves existing decorations. Within each case the 0x4 item bit is checked before 0x8
		// overlays and 0x10 link nodes, so only the first matching bit is handled.
		switch (eventType) {
			case 0:
				if ( (typeFlags & 0x4) != 0) {
					attachItem((Item) entity);
				}
				else if ( (typeFlags & 0x8) != 0) {
					if (entity instanceof OverlayTarget) {
						attachOverlay((OverlayTarget) entity);
					}
				}
				else if ( (typeFlags & 0x10) != 0) {
					// Each attached link node gets a new controller, but only the first one since
					// the last reset is pushed onto the history.
					if (entity instanceof LinkNode) {
						LinkNode node = (LinkNode) entity;
						node.setOwner(
								nodeHistory.createController(node));
						if (!boundFlag) {
							boundFlag = true;
							nodeHistory.pushNode(node);
						}
					}
				}
				break;

			case 1:
				if ( (typeFlags & 0x4) != 0) {
					Item item = (Item) entity;
					Decorator decorator = (Decorator) item.getOwner();
					if (decorator != null) {
						item.setOwner(null);
						items.removeElement(decorator);
					}
				}
				else if ( (typeFlags & 0x8) != 0) {
					if (entity instanceof OverlayTarget) {
						OverlayTarget target = (OverlayTarget) entity;
						OverlayPainter overlayPainter =
								(OverlayPainter) target.getOwner();
						if (overlayPainter != null) {
							target.setOwner(null);
							overlayPainter.detach();
							overlays.removeElement(overlayPainter);
						}
					}
				}
				else if ( (typeFlags & 0x10) != 0) {
					if (entity instanceof LinkNode) {
						LinkNode node = (LinkNode) entity;
						// Detaching the current link node forces a rebind on the next update.
						nodeAttachedFlag |= nodeHistory.removeNode(node);
					}
				}
				break;

			case 2:
				if ( (typeFlags & 0x4) != 0) {
					// Invisible items get no decoration, and case 3 likewise skips invisible items
					// when taking decoration indexes.
					if (visible) {
						attachDecorator((Item) entity, T, clip, childT);
					}
				}
				else if ( (typeFlags & 0x8) != 0) {
					if (entity instanceof OverlayTarget) {
						OverlayTarget target = (OverlayTarget) entity;
						OverlayPainter overlayPainter =
							(OverlayPainter) target.getOwner();
						if (overlayPainter != null) {
							overlayPainter.setActive(visible);
						}
					}
				}
				break;

			case 3:
				if ( (typeFlags & 0x4) != 0) {
					if (visible) {
						Item item = (Item) entity;
						Decorator decorator = (Decorator) item.getOwner();
						if (decorator != null) {
							// Decorations are matched by visiting order. This depends on update()
							// resetting nextDecorationIndex to 0, and on the traversal visiting items in
							// the same order as when case 2 added them.
							Decoration frame = view.getDecoration(nextDecorationIndex++);
							frame.setTransforms(T, childT);
						}
					}
				}
				break;
		}
	}


	public float getZoom() {
		return view.getZoom();
	}


	public Object getHost() {
		return host;
	}


	public Component getComponent() {
		return view.getComponent();
	}


	public ViewRenderer getRenderer() {
		return view.getRenderer();
	}


	/**
	 * Sets singleSelected as a side effect, and it ends true only when exactly one decorator is
	 * selected and that one is fallbackItem. With selected items [fallbackItem, X], the second
	 * match raises the counter to 2 and sets the flag back to false.
	 */
	public boolean hasSelectedItems() {
		int selectedCounter = 0;
		singleSelected = false;
		for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
			Decorator decorator = (Decorator) e.nextElement();
			if (decorator.isSelected()) {
				selectedCounter++;
				singleSelected = ( (selectedCounter == 1) &&
								  (decorator == fallbackItem));
			}

		}
		return selectedCounter > 0;
	}


	public boolean hasFlaggedItems() {
		boolean flagged = false;
		for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
			// Uses |= rather than an early exit, so isFlagged is called on every decorator.
			flagged |= ( (Decorator) e.nextElement()).isFlagged();
		}
		return flagged;
	}


	public void onComponentAttached(NodeEvent event) {
		dirty = true;
		// A ClearEvent drops every decorator and then traverses the whole host with event type 0
		// instead of delivering the event, so every item gets a new decorator.
		if (event instanceof ClearEvent) {
			items.removeAllElements();
			notifyComponent(null, 0);
		}
		else {
			notifyComponent(event, 0);
		}
		if ( (event instanceof ViewEvent) || (event instanceof ViewEventB)) {
		}
		else if (event instanceof ItemEvent) {
			layoutNeededFlag = true;
		}
		else {
			rebuildNeededFlag = true;
		}
	}


	public boolean isRootVisible() {
		boolean rootVisible = false;
		// True only when the view holds exactly one decoration and that one is shown; with zero or
		// several decorations it is false.
		if (view.getDecorationCount() == 1) {
			rootVisible = view.getDecoration(0).isShown();
		}

		return rootVisible;
	}


	public boolean isInteractive() {
		return view.isInteractive();
	}


	public boolean isLayoutValid() {
		return view.isLayoutValid();
	}


	public void setViewport(int flags, int verticalValue) {
		view.setViewport(flags, verticalValue);
	}


	public void invalidateView() {
		view.invalidateView();
	}


	public void setItemsVisible(boolean visible) {
		for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
			Decorator decorator = (Decorator) e.nextElement();
			decorator.updateVisibility(visible);
		}
	}


	public void setOverlaysEnabled(boolean enabled) {
		for (Enumeration e = overlays.elements(); e.hasMoreElements(); ) {
			OverlayPainter painter = (OverlayPainter) e.nextElement();
			painter.enablePainting(enabled);
		}
	}


	public void update(boolean forcedUpdate) {
		boolean dirtyFlag = false;
		boolean fallbackNeeded = false;

		// The dump requests are checked on every call and write to standard output.
		if (view.isTreeDumpRequested()) {
			host.dumpTree(System.out);
		}

		if (view.isStateDumpRequested()) {
			host.dumpState(System.out);
		}

		if (forcedUpdate || refreshRequested) {
			setOverlaysEnabled(true);
			updateOverlays();
		}

		// Content changes take the full path: clear the view, reset the overlays, re-traverse with
		// event type 2 to add fresh decorations, and recompute the fallback. A removed node or a
		// relayout alone only resets the decoration index and re-traverses with event type 3 to
		// update transforms.
		if ( (dirty || itemsChangedFlag) || nodeHiddenFlag) {
			view.removeAll();
			disposeOverlays();
			requestRepaint(true);
			updateOverlays();
			refreshFallback();
			dirtyFlag = true;
		}
		else if (nodeRemovedFlag || relayoutFlag) {
			nextDecorationIndex = 0;
			requestRepaint(false);
			if (nodeRemovedFlag) {
				dirtyFlag = true;
			}
		}

		boolean rebuildCompleted = false;
		boolean flaggedItems = hasFlaggedItems();

		if (rebuildNeededFlag || forcedUpdate || flaggedItems ||
			layoutNeededFlag) {
			// Items are told to be visible when a layout was requested or some item is flagged.
			setItemsVisible(layoutNeededFlag || flaggedItems);
			view.rebuild();
			dirtyFlag = true;
			rebuildCompleted = true;
		}

		singleSelected = false;

		// This skips the selection check only when a rebuild ran and a layout was requested. A
		// single selected fallback item sets only fallbackNeeded, while any other selection marks
		// the view dirty.
		if ((!rebuildCompleted) || (rebuildCompleted && (!layoutNeededFlag))) {
			if (hasSelectedItems()) {
				if (needsFallback && singleSelected) {
					fallbackNeeded = true;
				}
				else {
					dirtyFlag = true;
				}
			}
		}

		// The controller of the current link node, or of rootNode when none is bound; it is null
		// if creating the controller failed.
		NodeBinding backgroundController =
			(NodeBinding) nodeHistory.currentNode().getOwner();

		if (forcedUpdate && backgroundController != null &&
			backgroundController.needsRefresh()) {
			dirtyFlag = true;
		}

		if (backgroundController != null && backgroundController.isDirty()) {
			dirtyFlag = true;
		}

		// A reset or a change of current node rebinds the view to this controller and activates
		// it.
		if (stateChangedFlag || nodeAttachedFlag) {
			view.setBinding(backgroundController);
			if (backgroundController != null) {
				backgroundController.setActive(true);
			}
			dirtyFlag = true;
		}

		if (selectedChangedFlag || deselectedFlag) {
			if (backgroundController != null) {
				backgroundController.setActive(deselectedFlag);
			}
			dirtyFlag = true;
		}

		// A valid layout also counts as a reason to refresh.
		dirtyFlag |= view.isLayoutValid();

		if (dirtyFlag || fallbackNeeded) {
			// Resizing is skipped when the host fixes the size. Otherwise it needs either a
			// resizable view or exactly one shown decoration, and a computed size with zero width
			// or height is ignored.
			if (!host.isSizeFixed()) {
				if (resizable || isRootVisible()) {
					Dimension d = new Dimension(0, 0);
					if (view.computeSize(d)) {
						if (d.width > 0 && d.height > 0) {
							host.resizeView(d.width, d.height);
						}
					}
				}
			}
			Decorator refreshOnly = null;
			// When only the fallback case applies, fallbackItem is passed to refresh instead of
			// null.
			if (fallbackNeeded && !dirtyFlag) {
				refreshOnly = fallbackItem;
			}

			view.refresh(refreshOnly);
		}

		// Every flag is cleared after the pass, so each update handles only the events gathered
		// since the previous call.
		dirty = false;
		itemsChangedFlag = false;
		nodeRemovedFlag = false;
		nodeHiddenFlag = false;
		rebuildNeededFlag = false;
		layoutNeededFlag = false;
		refreshFlag = false;
		refreshRequested = false;
		relayoutFlag = false;
		stateChangedFlag = false;
		nodeAttachedFlag = false;
		selectedChangedFlag = false;
		deselectedFlag = false;
	}


	public void requestRepaint(boolean changedFlag) {
		// Event type 2 attaches decorations; 3 updates the transforms of existing ones. The mask 12
		// is 0x4 | 0x8, items and overlays.
		int eventType = changedFlag ? 2 : 3;
		host.traverse(this, 12, 67, eventType, 0L);
	}


	/**
	 * Clearing the history makes the root node current again, and stateChangedFlag rebinds the
	 * view to its controller on the next update. Clearing boundFlag lets the next attached link
	 * node be pushed.
	 */
	public void onComponentReset(NodeEvent event) {
		boundFlag = false;
		dirty = true;
		nodeHistory.clearNodes();
		stateChangedFlag = true;
		notifyComponent(event, 0);
	}


	/**
	 * Resets every painter but keeps it in overlays; on the full path, update calls updateOverlays
	 * right after this.
	 */
	public void disposeOverlays() {
		for (Enumeration e = overlays.elements(); e.hasMoreElements(); ) {
			OverlayPainter dynamicAdapter = (OverlayPainter) e.nextElement();
			dynamicAdapter.reset();
		}
	}


	public void markRelayoutNeeded() {
		relayoutFlag = true;
	}


	/**
	 * update reads the local copy when deciding whether to resize the host.
	 */
	public void setResizable(boolean flag) {
		resizable = flag;
		view.setResizable(flag);
	}


	public void setAnimated(boolean flag) {
		view.setAnimated(flag);
	}


	public void setHost(Host host) {
		this.host = host;
	}


	/**
	 * The first matching geometry wins, checked in the order Bitmap, Circle, Rectangle, Text,
	 * IndexedLineSet2D, IndexedFaceSet2D, PointSet2D, Curve2D. A null value, no match, or a failed
	 * instantiation leaves the item unowned and out of items.
	 */
	public void attachItem(Item item) {
		ItemValue itemValue = item.geometry.get();
		Decorator decorator = null;
		Class renderer = null;
		ItemLink link = item.appearance.get();
		LinkValue linkValue = (link != null) ?
			link.material.get() :
			null;

		if (itemValue != null) {
			if (bitmapTypeClass != null && bitmapTypeClass.isInstance(
				itemValue)) {
				renderer = bitmapDrawableClass;
			}
			else if (circleTypeClass != null && circleTypeClass.isInstance(
												   itemValue)) {
				renderer = circleDrawableClass;
			}
			else if (rectangleTypeClass != null && rectangleTypeClass.isInstance(
												   itemValue)) {
				renderer = rectangleDrawableClass;
			}
			else if (textTypeClass != null && textTypeClass.isInstance(
												   itemValue)) {
				renderer = textDrawableClass;
			}
			else if (lineSetTypeClass != null && lineSetTypeClass.isInstance(
												   itemValue)) {
				renderer = lineSetDrawableClass;
			}
			else if (faceSetTypeClass != null && faceSetTypeClass.isInstance(
												   itemValue)) {
				renderer = faceSetDrawableClass;
			}
			else if (pointSetTypeClass != null && pointSetTypeClass.isInstance(
												   itemValue)) {
				renderer = pointSetDrawableClass;
			}
			else if (curveTypeClass != null && curveTypeClass.isInstance(
												   itemValue)) {
				renderer = curveDrawableClass;
			}

			if (renderer != null) {
				try {
					decorator = (Decorator) renderer.newInstance();
					decorator.attach(item);
				}
				catch (Exception ex) {
				}
			}
		}

		if (decorator != null) {
			item.setOwner(decorator);
			items.addElement(decorator);
		}
	}


	public void attachOverlay(OverlayTarget target) {
		OverlaySource source = target.source.resolve();
		OverlayAdapter overlay = null;
		if (source != null) {
			// Both source kinds get the same adapter; any other source, or a null one, leaves the
			// target without a painter.
			if (source instanceof OverlaySourceA) {
				overlay = new OverlayAdapter(target);
			}
			else if (source instanceof OverlaySourceB) {
				overlay = new OverlayAdapter(target);
			}
		}
		if (overlay != null) {
			target.setOwner(overlay);
			overlays.addElement(overlay);
		}
	}


	public void setDebugMode(boolean flag) {
		view.setDebugMode(flag);
	}


	/**
	 * Replaces the item's decorator: the old one is dropped, attachItem picks a new one from the
	 * current geometry, and the next update rebuilds the view.
	 */
	public void detachItem(Item item) {
		Decorator decorator = (Decorator) item.getOwner();
		if (decorator != null) {
			items.removeElement(decorator);
			item.setOwner(null);
		}
		attachItem(item);
		itemsChangedFlag = true;
	}

	public void markRebuildNeeded() {
		rebuildNeededFlag = true;
	}

	public void markLayoutNeeded() {
		layoutNeededFlag = true;
	}

	public void markRefreshNeeded() {
		refreshRequested = true;
	}

	public void markNodeHidden(NodeWriter node) {
		nodeHiddenFlag = true;
	}

	public void markNodeRemoved(NodeWriter node) {
		nodeRemovedFlag = true;
	}

	/**
	 * The mask 0xC | 0x10 covers items, overlays and link nodes. Without an event the whole host
	 * is traversed; otherwise the event delivers the visit itself.
	 */
	public void notifyComponent(NodeEvent componentEvent, int eventType) {
		int map = 0xC | 0x10;
		if (componentEvent == null) {
			host.traverse(this, map, 17, eventType, 0L);
		}
		else {
			componentEvent.deliver(
					this, map, 17, eventType, null, null, true, null, 0L,
					null, null);
		}
	}


	public void updateOverlays() {
		for (Enumeration e = overlays.elements(); e.hasMoreElements(); ) {
			OverlayPainter dynamicAdapter = (OverlayPainter) e.nextElement();
			dynamicAdapter.update();
		}
	}
}
