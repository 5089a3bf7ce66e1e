package unnamed;

/** Maps lines to a filled Shape with an IndexedLineSet2D. */
public class af7 extends XmtaNodeMapper {
	protected void map() {
		points("IndexedLineSet2D", "coord", null);
	}
}
