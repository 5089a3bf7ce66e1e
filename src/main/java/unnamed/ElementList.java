package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A list of <code>FieldValue</code> items.
 */
public class ElementList extends Field {

  private Vector elements;
  /**
   * When set, no element data follows the flag, either on read or on write. Only the stream
   * constructor can set it.
   */
  private boolean isSingle;

  /**
   * Creates a new empty list.
   */
  public ElementList() {
    elements = new Vector();
  }

  /**
   * Creates a new list containing one element.
   * @param value The sole value in the list.
   */
  public ElementList(FieldValue value) {
    elements = new Vector();
    elements.addElement(value);
  }
  /**
   * Creates a new list from a bit stream.
   * @param stream A bit stream to retrieve the list data from.
   */
  public ElementList(BitStream stream, ParseContext context, Hashtable nodeTable,
                 FieldedNode node, int ndt, int index) throws ParseException {
    elements = new Vector();
    isSingle = stream.readFlag();
    if (!isSingle) {
      // Either a terminated sequence or a counted list of values follows.
      if (stream.readFlag()) {
        // Each element is preceded by a clear flag, and a set flag ends the sequence. An empty
        // list is just the ending flag.
        while (stream.readFlag() == false) {
          elements.addElement(FieldValue.readField(stream, context, nodeTable, node, ndt, index));
        }
      } else {
        // A 5-bit width (0..31) followed by the count in that many bits. For example, width 3 then
        // 101 gives 5 elements.
        int bitCount = stream.readBits(5);
        int count = stream.readBits(bitCount);
        for (int i = 0; i < count; i++) {
          elements.addElement(FieldValue.readField(stream, context, nodeTable, node, ndt, index));
        }
      }
    }
  }

  /**
   * Adds a field value to the end of the list.
   * @param value A new field value.
   */
  public void add(FieldValue value) {
    elements.addElement(value);
  }

  /**
   * Inserts a new field value into the list.
   * @param value A new field value.
   * @param index The position in the list, starting with zero.
   */
  public void insert(FieldValue value, int index) {
    // The index must be in 0..size(); Vector throws otherwise.
    elements.insertElementAt(value, index);
  }

  /**
   * Serializes the list to a bit stream as a terminated sequence.
   * @param stream A bit stream to write to.
   * @param node The node passed on to each field value.
   * @param index An index passed on to each field value.
   */
  public void writeTo(BitStream stream, FieldedNode node, int index) {
    // Lists are always written in the terminated form, even when they were read as a counted list,
    // so the encoded size can differ from the input.
    boolean singleFlag = false;
    boolean sequenceFlag = true;
    stream.writeFlag(isSingle);
    if (!isSingle) {
      stream.writeFlag(sequenceFlag);
      if (sequenceFlag) {
        for (int i = 0; i < elements.size(); i++) {
          stream.writeFlag(singleFlag);
          ((FieldValue)elements.elementAt(i)).writeTo(stream, node, index);
        }
        // The set flag ends the sequence.
        stream.writeFlag(!singleFlag);
      }
    }
  }

  /**
   * Retrieves the size of the list.
   * @return The number of values.
   */
  public int size() {
    return elements.size();
  }

  /**
   * Retrieves the field value of a given position.
   * @param index The index of a field value in the list, starting with zero.
   * @return The field value.
   */
  public FieldValue get(int index) {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
    return (FieldValue)elements.elementAt(index);
  }
}
