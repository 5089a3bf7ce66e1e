package unnamed;

/** Maps circle to a filled Shape with a Circle. */
public class afz extends XmtaNodeMapper {
	protected void map() {
		placeShape(shape(node("Circle", new String[] {"radius", attr("radius")}), true));
	}
}
