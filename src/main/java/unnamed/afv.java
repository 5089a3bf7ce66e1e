package unnamed;

/** Maps region to a Transform2D moved to the region's centre (BIFS pixels: origin at the centre, y up). */
public class afv extends XmtaNodeMapper {
	protected void map() {
		SchemaRegistry p = element.getParent();
		ElementNode2 s = sceneSize();
		double pw = size(s.getAttribute("pixelWidth"), 0), ph = size(s.getAttribute("pixelHeight"), 0);
		if (p != null && "region".equals(name(p))) {
			pw = size(p.getAttribute("width"), pw);
			ph = size(p.getAttribute("height"), ph);
		}
		double w = size(attr("width"), pw), h = size(attr("height"), ph);
		double l = attr("left") == null ? 0 : size(attr("left"), pw);
		double t = attr("top") == null ? 0 : size(attr("top"), ph);
		double x = l + w / 2 - pw / 2, y = ph / 2 - t - h / 2;
		place(node("Transform2D", new String[] {"translation", num(x) + " " + num(y)}));
	}

	/** A length in pixels, a percentage of whole, or dflt when absent. */
	static double size(String s, double dflt) {
		if (s == null)
			return dflt;
		s = s.trim();
		if (s.endsWith("%"))
			return dflt * Double.parseDouble(s.substring(0, s.length() - 1)) / 100;
		return Double.parseDouble(s.replace("px", ""));
	}
}
