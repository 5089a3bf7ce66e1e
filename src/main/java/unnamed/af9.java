package unnamed;

/** Maps curve to a filled Shape with a Curve2D. */
public class af9 extends XmtaNodeMapper {
	protected void map() {
		points("Curve2D", "point", "type");
	}
}
