package unnamed;

/** Maps chromakey to a MaterialKey of its parent's Appearance, where no other material is set. */
public class age extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 s = parentNode();
		if (s == null || first(first(first(s, "appearance"), "Appearance"), "material") != null) {
			warn("chromakey needs a medium without material");
			return;
		}
		attrs(sub(sub(s, "appearance", "Appearance"), "material", "MaterialKey"), new String[] {"isKeyed", "true",
			"keyColor", color(attr("keyColor")), "lowThreshold", attr("lowThreshold"), "highThreshold", attr("highThreshold")});
	}
}
