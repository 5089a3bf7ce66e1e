package unnamed;

/** Maps points to a filled Shape with a PointSet2D. */
public class af6 extends XmtaNodeMapper {
	protected void map() {
		points("PointSet2D", "coord", null);
	}
}
