package unnamed;

/** Maps img to a Shape with an ImageTexture of its object descriptor on a Bitmap. */
public class af5 extends XmtaNodeMapper {
	protected void map() {
		if (attr("src") == null)
			return;
		ElementNode2 n = shape(node("Bitmap", null), false);
		child(sub(n, "appearance", "Appearance"), "texture").appendChild(node("ImageTexture", new String[] {"url", od(attr("src"), 4)}));
		placeShape(n);
	}
}
