package unnamed;

/** Maps use to a USE of the node of the element it names. */
public class agk extends XmtaNodeMapper {
	protected void map() {
		String href = attr("href");
		SchemaRegistry r = href == null ? null : element.findById(href.startsWith("#") ? href.substring(1) : href);
		if (r == null)
			return;
		ElementNode2 t = r.getTargetNode();
		if (t == null || t.getAttribute("DEF") == null) {
			warn(href + " has no node");
			return;
		}
		ElementNode2 u = node(t.getElementName(), new String[] {"USE", t.getAttribute("DEF")});
		parentChildren(element).appendChild(u);
		element.setTargetNode(u);
	}
}
