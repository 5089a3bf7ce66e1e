package unnamed;

/** Maps XMT-O: Header with the InitialObjectDescriptor (scene and OD streams), Body with the Scene and its top group. */
public class afm extends XmtaNodeMapper {
	protected void map() {
		ElementNode2 iod = node("InitialObjectDescriptor", new String[] {"objectDescriptorID", "IOD", "binaryID", "1"});
		child(doc.getRootElement(), "Header").appendChild(iod);
		ElementNode2 es = sub(iod, "Descr", "esDescr");
		ElementNode2 cs = sub(stream(es, 1, 3, "1"), "decSpecificInfo", "BIFSConfig");
		cs = child(cs, "commandStream");
		cs.setAttribute("pixelMetric", "true");
		cs.appendChild(node("size", new String[] {"pixelWidth", "320", "pixelHeight", "240"}));
		stream(es, 2, 1, "1");
		scene().appendChild(node("OrderedGroup", null));
	}
}
