package unnamed;

/** Maps outline to the LineProperties of its parent's Material2D. */
public class agd extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 m = material(parentNode());
		if (m == null)
			return;
		attrs(sub(m, "lineProps", "LineProperties"), new String[] {"lineColor", color(attr("color")), "width", attr("width")});
	}
}
