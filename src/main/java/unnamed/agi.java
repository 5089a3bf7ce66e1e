package unnamed;

/** Maps backdrop to a Background2D in the top group. */
public class agi extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 b = node("Background2D", new String[] {"DEF", def(element, null), "backColor", color(attr("backgroundColor")),
			"url", attr("src") == null ? null : od(attr("src"), 4)});
		children(topGroup()).appendChild(b);
		element.setTargetNode(b);
	}
}
