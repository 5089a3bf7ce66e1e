package unnamed;

/** Maps body: no node of its own; its node is the top group. */
public class afr extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 top = topGroup();
		if (element.getId() != null)
			top.setAttribute("DEF", element.getId());
		element.setTargetNode(top);
	}
}
