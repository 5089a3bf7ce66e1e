package unnamed;

/** Maps polygons to a filled Shape with an IndexedFaceSet2D. */
public class af8 extends XmtaNodeMapper {
	protected void map() {
		points("IndexedFaceSet2D", "coord", null);
	}
}
