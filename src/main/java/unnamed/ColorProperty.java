/*
 * Stores an RGB colour as three floats kept in the range 0 to 1, because the component
 * constructors, readFrom and setComponents all clamp after writing. Comparisons read the other
 * side through the static readComponents methods, which build a fresh clamped array. toColor turns
 * the stored floats into a java.awt.Color.
 */
package unnamed;

import java.awt.Color;
import java.io.PrintStream;

public final class ColorProperty extends PropertyBase implements ColorValue {
	private final float rgb[] = new float[3];

	public ColorProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name) {
		super(owner, defIndex, order, outIndex, name);
	}

	public ColorProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name, float red, float green, float blue) {
		super(owner, defIndex, order, outIndex, name);
		rgb[0] = red;
		rgb[1] = green;
		rgb[2] = blue;
		clampComponents(rgb);
	}

	public ColorProperty(NodeWriter owner, int defIndex, int order, int outIndex, String name, float[] rgb) {
		super(owner, defIndex, order, outIndex, name);
		setComponents(rgb);
	}

	/**
	 * Clamps in place, so (1.5, -0.2, 0.5) becomes (1.0, 0.0, 0.5); only the first three entries
	 * are touched.
	 */
	private static final void clampComponents(float[] rgb) {
		for (int i = 0; i < 3; i++) {
			if (rgb[i] > 1f) {
				rgb[i] = 1f;
			}
			else if (rgb[i] < 0f) {
				rgb[i] = 0f;
			}
		}
	}

	/**
	 * A null field leaves the colour unchanged; any other non-ColorField argument throws
	 * ClassCastException.
	 */
	public void readFrom(Field data) {
		if (data != null) {
			ColorField rgb_data = (ColorField) data;
			rgb[0] = rgb_data.getRed();
			rgb[1] = rgb_data.getGreen();
			rgb[2] = rgb_data.getBlue();
			clampComponents(rgb);
		}
	}

	public Color toColor() {
		return new Color(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * Returns the backing array itself, so copyFrom and readComponents read the source's live
	 * values, and writes into the returned array skip clamping.
	 */
	public float[] getComponents() {
		return rgb;
	}

	/**
	 * Because the other side is clamped first, a field holding (1.5, 0, 0) equals a stored (1.0,
	 * 0, 0).
	 */
	public boolean equalsValue(Field field) {
		float[] other = readComponents(field);
		return (this.rgb[0] == other[0] && this.rgb[1] == other[1] && this.rgb[2] == other[2]);
	}

	public boolean equalsValue(PropertyValue value) {
		float[] other = readComponents(value);
		return (this.rgb[0] == other[0] && this.rgb[1] == other[1] && this.rgb[2] == other[2]);
	}

	public void setComponents(float[] rgb) {
		this.rgb[0] = rgb[0];
		this.rgb[1] = rgb[1];
		this.rgb[2] = rgb[2];
		clampComponents(this.rgb);
	}

	public void copyFrom(PropertyValue value) {
		setComponents(((ColorValue) value).getComponents());
	}

	public void writeValue(int indent, PrintStream out) {
		out.print(this.rgb[0]);
		out.print(' ');
		out.print(this.rgb[1]);
		out.print(' ');
		out.print(this.rgb[2]);
	}

	public static float[] readComponents(Field data) {
		ColorField rgb_data = (ColorField) data;
		float[] rgb = new float[3];
		rgb[0] = rgb_data.getRed();
		rgb[1] = rgb_data.getGreen();
		rgb[2] = rgb_data.getBlue();
		clampComponents(rgb);
		return rgb;
	}

	public static float[] readComponents(PropertyValue value) {
		float[] other = ( (ColorValue) value).getComponents();
		float[] rgb = new float[3];
		rgb[0] = other[0];
		rgb[1] = other[1];
		rgb[2] = other[2];
		clampComponents(rgb);
		return rgb;
	}
}
