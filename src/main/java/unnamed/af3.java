package unnamed;

/** Maps video to a Shape with a MovieTexture of its object descriptor on a Bitmap, from its begin to its end. */
public class af3 extends XmtaNodeMapper {
	protected void map() {
		if (attr("src") == null)
			return;
		ElementNode2 n = shape(node("Bitmap", null), false);
		ElementNode2 s = node("MovieTexture", new String[] {"url", od(attr("src"), 4)});
		times(s);
		child(sub(n, "appearance", "Appearance"), "texture").appendChild(s);
		placeShape(n, false);
	}
}
