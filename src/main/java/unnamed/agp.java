package unnamed;

/** Maps animateMotion: as animate, on the translation of a Transform2D wrapped around the target's node. */
public class agp extends agm {
	protected boolean target() {
		SchemaRegistry e = targetElement();
		if (e == null)
			return false;
		ElementNode2 p = outer.getParentElement();
		ElementNode2 w = p.getParentElement();
		if (w == null || !def(e, "transform").equals(w.getAttribute("DEF"))) {
			w = node("Transform2D", new String[] {"DEF", def(e, "transform")});
			p.insertBefore(w, outer);
			child(w, "children").appendChild(outer);
		}
		outer = node = w;
		field = "translation";
		type = "v";
		return true;
	}
}
