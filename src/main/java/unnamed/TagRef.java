package unnamed;

/**
 * A tag reference, given either by index or by name.
 */
public class TagRef extends FieldValue {

  private EncodedString nameData;
  private int index;

  private boolean useIndex;

  /**
   * Creates a reference by index.
   * @param index The referenced index.
   */
  public TagRef(int index) {
    useIndex = true;
    this.index = index;
  }

  /**
   * Creates a reference by name.
   * @param name The referenced name.
   */
  public TagRef(String name) {
    useIndex = false;
    nameData = new EncodedString(name);
  }

  public TagRef(BitStream stream) {
    // One flag picks the form: set means a 10-bit index follows, clear means an encoded name
    // follows.
    useIndex = stream.readFlag();
    if (useIndex) {
      index = stream.readBits(10);
    } else {
      nameData = new EncodedString(stream);
    }
  }

  public void write(BitStream stream) {
    stream.writeFlag(useIndex);
    if (useIndex) {
      // Only values 0..1023 fit in the 10 bits written here.
      stream.writeBits(index, 10);
    } else {
      nameData.write(stream);
    }
  }

  /**
   * Retrieves the referenced index.
   * @return The index, if the reference is given by index.
   */
  public int getIndex() {
    // A reference made by name keeps 0 here.
    return index;
  }

  /**
   * Retrieves the referenced name.
   * @return The name, if the reference is given by name, null otherwise.
   */
  public String getName() {
    return (nameData == null) ? null : nameData.getText();
  }

  /**
   * Checks if the reference is given by index.
   * @return true if given by index, false if given by name.
   */
  public boolean isIndex() {
    return useIndex;
  }
}
