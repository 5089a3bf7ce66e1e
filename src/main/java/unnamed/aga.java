package unnamed;

/** Maps fontStyle to the FontStyle of its parent's Text. */
public class aga extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 t = first(first(parentNode(), "geometry"), "Text");
		if (t == null) {
			warn("not inside a string");
			return;
		}
		attrs(sub(t, "fontStyle", "FontStyle"), new String[] {"family", strings(attr("family")), "size", attr("size"),
			"style", attr("style"), "justify", strings(attr("justify"))});
	}
}
