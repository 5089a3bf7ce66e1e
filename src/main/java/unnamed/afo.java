package unnamed;

/** Maps layout: no node of its own (the scene size keeps its default without a topLayout). */
public class afo extends XmtaNodeMapper {
	protected void map() {
	}
}
