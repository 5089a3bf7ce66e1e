package unnamed;

/** Maps group to a Transform2D that holds the group's children. */
public class afu extends XmtaNodeMapper {
	protected void map() {
		place(node("Transform2D", null));
	}
}
