package unnamed;

/** Maps string to a Shape with a Text of its textLines. */
public class af0 extends XmtaNodeMapper {
	protected void map() {
		placeShape(shape(node("Text", new String[] {"string", strings(attr("textLines"))}), false));
	}
}
