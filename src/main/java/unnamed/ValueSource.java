/*
 * Supplies short values for ElementNode2 or XmtNode elements, plus a count.
 */
package unnamed;

public interface ValueSource {
	public short getShortValue(ElementNode2 e);

	public short getShortValue(XmtNode en);

	public int getCount();
}
