package unnamed;

/** Maps meta to a WorldInfo in the top group. */
public class afq extends XmtaNodeMapper {
	protected void map() {
		String name = attr("name");
		boolean title = "title".equals(name);
		children(topGroup()).appendChild(node("WorldInfo", new String[] {
			"info", title ? null : strings(name + "=" + attr("content")), "title", title ? attr("content") : null}));
	}
}
