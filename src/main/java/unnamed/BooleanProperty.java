/*
 * Holds one boolean property value for a node. readFrom fills it from a BoolField and copyFrom
 * from another BooleanValue. printValue and printLowerValue print it in lower case, while
 * writeValue prints it in upper case.
 */
package unnamed;

import java.io.PrintStream;

public final class BooleanProperty extends PropertyBase implements BooleanValue {
	private boolean value;

	public BooleanProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
		super(owner, defIndex, order, outIndex, name);
	}

	public BooleanProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name, boolean value) {
		super(owner, defIndex, order, outIndex, name);
		this.value = value;
	}

	public void printValue(int indent, PrintStream out) {
		out.print(value ? "true" : "false");
	}

	/**
	 * A null or non-BoolField argument is ignored, so the previous value stays.
	 */
	public void readFrom(Field data) {
		if (data != null && data instanceof BoolField) {
			value = ((BoolField) data).getBoolean();
		}
	}

	public boolean getValue() {
		return value;
	}

	/**
	 * The static readValue casts without a check, so field must be a BoolField or a
	 * ClassCastException is thrown.
	 */
	public boolean equalsValue(Field field) {
		boolean other = readValue(field);
		return value == other;
	}

	public boolean equalsValue(PropertyValue value) {
		boolean other = readValue(value);
		return this.value == other;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	/**
	 * The argument must implement BooleanValue, or the cast throws ClassCastException.
	 */
	public void copyFrom(PropertyValue value) {
		this.value = ((BooleanValue) value).getValue();
	}

	public void writeValue(int indent, PrintStream out) {
		out.print(value ? "TRUE" : "FALSE");
	}

	public void printLowerValue(int indent, PrintStream out) {
		out.print(value ? "true" : "false");
	}


	public static boolean readValue(Field data) {
		return ( (BoolField) data).getBoolean();
	}


	public static boolean readValue(PropertyValue value) {
		return ( (BooleanValue) value).getValue();
	}
}
