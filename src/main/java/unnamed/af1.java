package unnamed;

/** Maps audio to a Sound2D playing an AudioSource of its object descriptor from its begin to its end. */
public class af1 extends XmtaNodeMapper {
	protected void map() {
		if (attr("src") == null)
			return;
		ElementNode2 n = node("Sound2D", null);
		ElementNode2 s = node("AudioSource", new String[] {"url", od(attr("src"), 5)});
		times(s);
		child(n, "source").appendChild(s);
		place(n, false);
	}
}
