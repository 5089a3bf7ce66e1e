package unnamed;

/** Maps rectangle to a filled Shape with a Rectangle. */
public class afw extends XmtaNodeMapper {
	protected void map() {
		placeShape(shape(node("Rectangle", new String[] {"size", attr("size")}), true));
	}
}
