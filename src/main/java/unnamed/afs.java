package unnamed;

/** Maps body in the group pass: nothing, the structure pass gave body its node. */
public class afs extends XmtaNodeMapper {
	protected void map() {
	}
}
