package unnamed;

/** Time graph node for a par element.
 *  Fill transitions are ignored for the par.
 */
public class ParFillNode extends TimedElement {
	//data members
	private static boolean debug = false;
	
	/** Create a node without graph and parent, with id -1
	 */
	public ParFillNode() {
		// No graph, no parent, id -1. Unlike the other constructor, this one does not set the sync
		// type.
		super(null,new Integer(-1),null);
	}
	
	/**
	 * Constructs a new ParFillNode in 
	 * the specified graph with the
	 * node Id and parent.
	 *
	 * @param graph The time graph.
	 * @param id The element node Id.
	 * @param parentId The parent node.
	 */	
	public ParFillNode(LoggingMapper graph, Integer id, TimingNode parentId){
		super(graph,id,parentId);
		setSyncType(1);
	}
	
	public void setSyncType(int type) {
		setSyncTypeAndIndex(type,new Integer(-1));
	}
	
	public void setSyncTypeAndIndex(int type, Integer index) {
		// Type 0 is ignored, so a par node's sync type can never be set to 0.
		if (type==0) {
			return;
		}
		super.setSyncTypeAndIndex(type,index);
	}
	
	public void setFill(int fill) {
		// Fill 4 is dropped here and in resolveFillDefault, so a par node never takes it as its
		// fill.
		if (fill == 4){
			if (debug){ 
				logOut.println(getId() + " fill transition ignored for par");
			}
		} else {
			super.setFill(fill);
		}
	}
	
	public void resolveFillDefault(int fill) {
		if (fill == 4){
			if (debug){ 
				logOut.println(getId() + " fill default transition ignored for par");
			}
		} else {
			super.resolveFillDefault(fill);
		}
	}

}
