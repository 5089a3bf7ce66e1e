/*
 * Read access to a boolean property value, implemented by BooleanProperty.
 */
package unnamed;

public interface BooleanValue extends PropertyValue {
	public abstract boolean getValue();
}
