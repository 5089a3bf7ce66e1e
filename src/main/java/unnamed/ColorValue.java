/*
 * Read access to the three RGB floats of a colour property value.
 */
package unnamed;

public interface ColorValue extends PropertyValue {
	public abstract float[] getComponents();
}
