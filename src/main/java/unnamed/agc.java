package unnamed;

/** Maps material to the Material2D fields of its parent's node. */
public class agc extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 m = material(parentNode());
		if (m == null)
			return;
		attrs(m, new String[] {"emissiveColor", color(attr("color")), "transparency", attr("transparency"), "filled", attr("filled")});
	}
}
