package unnamed;

/**
 * An SFBool value given in code.
 */
public class BooleanField extends BoolField {
    public BooleanField(boolean value) {
        super(value);
    }
}
