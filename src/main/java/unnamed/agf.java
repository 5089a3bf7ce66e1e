package unnamed;

/** Maps texture to an ImageTexture of its object descriptor in its parent's Appearance. */
public class agf extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 s = parentNode();
		if (s == null || attr("src") == null)
			return;
		ElementNode2 t = child(sub(s, "appearance", "Appearance"), "texture");
		if (first(t, null) != null) {
			warn("the medium has a texture already");
			return;
		}
		t.appendChild(node("ImageTexture", new String[] {"url", od(attr("src"), 4)}));
	}
}
