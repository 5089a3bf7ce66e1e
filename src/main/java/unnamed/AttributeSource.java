package unnamed;

/**
 * An MPEG-4 sample entry (mp4a, mp4v or mp4s): 6 reserved bytes, the data_reference_index, the
 * type's fixed fields and an esds box holding the ES_Descriptor.
 */
public class AttributeSource extends BoxContainer {
	public AttributeSource() {
	}

	/** A new entry; fields are the type's fixed fields after the data_reference_index (1). */
	public AttributeSource(String type, byte[] fields, SampleMeta descriptor) throws FormatException {
		super(type);
		prefix = new byte[8 + fields.length];
		prefix[7] = 1;
		System.arraycopy(fields, 0, prefix, 8, fields.length);
		addChild(new DescriptorBox());
		setDescriptor(descriptor);
	}

	protected int prefixLength() {
		String t = getBoxType();
		return t.equals("mp4a") ? 28 : t.equals("mp4v") ? 78 : 8;
	}

	public short getDataReferenceIndex() {
		return (short) (((prefix[6] & 0xFF) << 8) | (prefix[7] & 0xFF));
	}

	public SampleMeta getDescriptor() {
		return ((DescriptorBox) find("esds")).getDescriptor();
	}

	/** Re-encodes the esds; FormatException when a value does not fit. */
	public void setDescriptor(SampleMeta descriptor) throws FormatException {
		((DescriptorBox) find("esds")).setDescriptor(descriptor);
	}
}
