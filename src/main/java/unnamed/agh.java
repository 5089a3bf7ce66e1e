package unnamed;

/** Maps xmtaMedia: copies its XMT-A children, nodes at its place, ROUTEs into the Scene, commands into Body. */
public class agh extends XmtaNodeMapper {
	static final String COMMANDS = " Replace Insert Delete par seq ObjectDescriptorUpdate ObjectDescriptorRemove ";

	protected void map() {
		ElementChildren c = element.getXmlElement().getChildNodes();
		for (int i = 0; i < c.size(); i++) {
			if (!(c.get(i) instanceof ElementNode2))
				continue;
			ElementNode2 n = doc.importElement((ElementNode2)c.get(i));
			if (COMMANDS.indexOf(" " + n.getElementName() + " ") >= 0)
				body().appendChild(n);
			else if ("ROUTE".equals(n.getElementName()))
				scene().appendChild(n);
			else {
				parentChildren(element).appendChild(n);
				if (element.getTargetNode() == null)
					element.setTargetNode(n);
			}
		}
	}
}
