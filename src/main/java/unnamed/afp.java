package unnamed;

/** Maps topLayout: the scene size in BIFSConfig and a Background2D for its backgroundColor. */
public class afp extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 size = sceneSize();
		if (attr("width") != null)
			size.setAttribute("pixelWidth", attr("width"));
		if (attr("height") != null)
			size.setAttribute("pixelHeight", attr("height"));
		if (attr("backgroundColor") != null)
			children(topGroup()).appendChild(node("Background2D", new String[] {"backColor", color(attr("backgroundColor"))}));
	}
}
